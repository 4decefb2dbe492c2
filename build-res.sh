#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars (their classes into target/classes, as an APK
# holds its libraries) and runs Debian's aapt to make R and target/resources.ap_ for Robolectric.
set -e
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r src/main/assets
res=() pkgs=()
for f in $T/aars/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -I "$1" -A src/main/assets -J $T/generated-sources/r -F $T/resources.ap_
