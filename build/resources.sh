#!/bin/bash
# Unpacks the AARs, prepares the app's res/ for Debian's aapt v1 and generates R and resources.ap_.
# Usage: resources.sh <target dir> <framework-res.apk> <project dir>
set -e
T="$1"; FRAMEWORK="$2"; BASE="$3"
mkdir -p "$T/aar-x"
for f in "$T"/aar/*.aar "$T"/test-aar/*.aar; do
  [ -f "$f" ] || continue
  d="$T/aar-x/$(basename "$f" .aar)"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; fi
done

# The app's resources and each library's, with the spellings that only aapt2 takes rewritten.
rm -rf "$T/res"; mkdir -p "$T/res/app" "$T/res/public-ids/values"
cp -r "$BASE/src/main/res/." "$T/res/app/"
for d in "$T"/aar-x/*/; do
  [ -d "$d/res" ] && cp -r "$d/res" "$T/res/lib-$(basename "$d")"
done
find "$T/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
  -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g' \
  -e 's#<attr format="[^"]*"\s+(name="android:[^"]+")#<attr \1#g' {} +
find "$T/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
# Ids pinned in public.xml must be defined before aapt reads public.xml.
{
  echo '<resources>'
  grep -ho '<public type="id" name="[^"]*"' "$BASE"/src/main/res/values/*.xml 2>/dev/null \
    | sed -E 's#<public type="id" name="([^"]*)"#  <item type="id" name="\1"/>#'
  echo '</resources>'
} > "$T/res/public-ids/values/ids.xml"

# aapt: the app first (it overrides its libraries), then each library, then the pinned ids.
args=(); pkgs=()
for d in "$T"/aar-x/*/; do
  case "$d" in *"/aar-x/monitor-"*|*"/aar-x/espresso-"*) continue;; esac
  [ -d "$d/res" ] && args+=(-S "$T/res/lib-$(basename "$d")")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | sed 's/package="//;s/"//')
  [ -n "$p" ] && [ -d "$d/res" ] && pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" "${assets[@]}" \
  -S "$T/res/app" "${args[@]}" -S "$T/res/public-ids" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" > "$T/aapt.log" 2>&1 || { cat "$T/aapt.log"; exit 1; }
grep -v 'nothing matches overlay' "$T/aapt.log" || true
