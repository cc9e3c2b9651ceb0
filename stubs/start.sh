#!/usr/bin/env bash
# Starts the app here: builds when needed, then stubserver.StartApp starts the stub server and the
# manifest's launcher activity under Robolectric, saves target/start.png and prints the screen's texts.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
