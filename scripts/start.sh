#!/usr/bin/env bash
# Starts the backend, then the app under Robolectric (launcher/AppLauncher.java).
set -euo pipefail
cd "$(dirname "$0")/.."
backend/start.sh
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
