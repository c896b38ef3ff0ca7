#!/usr/bin/env bash
# Builds the native engine stand-in (stubs/native) into target/native for the tests, next to a link
# libcurl.so to the system's libcurl (Debian's libcurl4), which OTTCA loads by that name.
set -euo pipefail
cd "$(dirname "$0")/.."
jh=$1
mkdir -p target/native
ln -sf "/usr/lib/$(gcc -print-multiarch)/libcurl.so.4" target/native/libcurl.so
ls stubs/native/*.c >/dev/null 2>&1 || exit 0
gcc -shared -fPIC -O2 -pthread -I"$jh/include" -I"$jh/include/linux" -o target/native/libHuaweiCloudPlayer.so stubs/native/*.c -lm
