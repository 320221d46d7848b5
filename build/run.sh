#!/bin/bash
# Runs the app under Robolectric against the stub server: bash build/run.sh "<steps>" [-Drun.out=<dir>] [more mvn args]
cd "$(dirname "$0")/.." && exec mvn -B -q test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="$1" "${@:2}"
