#!/usr/bin/env bash
# Android resource step for a Maven build (no Gradle). Called by exec-maven-plugin in
# generate-sources, after maven-dependency-plugin:copy-dependencies copied every AAR
# (compile and test scope) to <build>/aar/.  Args: <basedir> <build dir>
#  1. unzips each AAR to <build>/aars/<name>/ (classes.jar, res/, AndroidManifest.xml, ...)
#  2. unzips each AAR's classes.jar (and libs/*.jar) into <build>/classes, which Maven puts
#     on both the compile and the test class path
#  3. runs Debian's aapt on the app's res/ plus every AAR's res/ -> R.java for the app and
#     every AAR package in <build>/generated-sources/r, and <build>/resources.ap_ for Robolectric
set -euo pipefail
base=$1; build=$2
gen=$build/generated-sources/r
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "$tool not found: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$framework" ] || { echo "$framework not found: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$build/aars"; mkdir -p "$build/aars" "$build/classes"
res_args=(-S "$base/src/main/res")          # the app's res first: the leftmost -S wins
pkgs=()
for aar in "$build"/aar/*.aar; do
  d=$build/aars/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qq -o "$j" -d "$build/classes"; fi
  done
  if [ -d "$d/res" ]; then
    # AARs are built by aapt2, which allows <id name="x"/>; Debian's aapt (v1) wants <item type="id" name="x"/>
    grep -rlZ --include='*.xml' '<id ' "$d/res" | xargs -0 -r sed -i 's/<id \([^>]*\)\/>/<item type="id" \1\/>/g' || true
    res_args+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then  # the AAR's code uses <its package>.R: have aapt write one
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")

asset_args=()
if [ -d "$base/src/main/assets" ]; then asset_args=(-A "$base/src/main/assets"); fi

rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  -I "$framework" \
  -J "$gen" \
  --extra-packages "$extra" \
  -F "$build/resources.ap_"
