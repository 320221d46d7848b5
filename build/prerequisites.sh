#!/bin/bash
# Installs what Maven cannot fetch: Debian's aapt (v1), the API-29 framework-res.apk and unzip.
# Fast when they are already there.
set -e
if command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ]; then
  exit 0
fi
SUDO=""; [ "$(id -u)" -eq 0 ] || SUDO=sudo
$SUDO apt-get update -qq
$SUDO apt-get install -y -qq aapt android-framework-res unzip
