#!/usr/bin/env bash
# Builds the app and runs its tests under Robolectric, with the backend started first.
set -euo pipefail
cd "$(dirname "$0")/.."
backend/start.sh
mvn -B --no-transfer-progress test "$@"
