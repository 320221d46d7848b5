#!/bin/bash
# Puts each library AAR's classes (classes.jar and libs/*.jar) on the class path: main ones into
# target/classes, the test ones (androidx.test) into target/test-classes.
set -e
T="$1"
mkdir -p "$T/classes" "$T/test-classes"
[ -f "$T/classes/.libraries" ] && [ -z "$(find "$T/aar-x" -maxdepth 1 -newer "$T/classes/.libraries")" ] && exit 0
for d in "$T"/aar-x/*/; do
  case "$d" in *"/aar-x/monitor-"*|*"/aar-x/espresso-"*) out="$T/test-classes";; *) out="$T/classes";; esac
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/MANIFEST.MF'
  done
done
touch "$T/classes/.libraries"
