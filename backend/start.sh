#!/usr/bin/env bash
# Starts PostgreSQL and the Parse Server (server.js) on loopback ports and waits until the faces
# are seeded. Does nothing when the server already answers.
set -euo pipefail
cd "$(dirname "$0")"
RUN=/tmp/mi4watchfaces
PG=/usr/lib/postgresql/15/bin
PG_PORT=54329
if node -e "fetch('http://localhost:1337/parse/health').then(r => process.exit(r.ok ? 0 : 1), () => process.exit(1))"; then exit 0; fi
[ -d node_modules/parse-server ] || npm ci --no-audit --no-fund --silent
mkdir -p "$RUN"
chown postgres "$RUN"
if [ ! -f "$RUN/pg/PG_VERSION" ]; then
  su postgres -c "$PG/initdb -D $RUN/pg -A trust -U postgres" >/dev/null
fi
if ! su postgres -c "$PG/pg_ctl -D $RUN/pg status" >/dev/null 2>&1; then
  su postgres -c "$PG/pg_ctl -D $RUN/pg -w -l $RUN/pg.log -o '-p $PG_PORT -k $RUN -c listen_addresses=127.0.0.1' start" >/dev/null
fi
rm -f "$RUN/ready"
PG_PORT=$PG_PORT nohup node server.js >"$RUN/server.log" 2>&1 &
for _ in $(seq 1 120); do
  [ -f "$RUN/ready" ] && exit 0
  kill -0 $! 2>/dev/null || break
  sleep 1
done
cat "$RUN/server.log" >&2
exit 1
