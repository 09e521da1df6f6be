#!/usr/bin/env bash
# Explodes the AARs that Maven copied to target/aar-files/{main,test} and React Native's AAR (taken
# with `npm pack` from the npm package react-native, which ships it under package/android/), puts
# their classes (classes.jar and libs/*.jar) into target/classes or target/test-classes, runs aapt
# over the app's res plus every AAR's res (R.java for the app, for each library package and for the
# maker's library packages named, and a compiled resources apk), and writes Robolectric's
# test_config.properties.
# Usage: android-res.sh <project.basedir> <app package> <react-native version> <lib packages, ':'-separated>
set -euo pipefail
BASE=$1; PKG=$2; RN=$3; LIBS=${4:-}
T=$BASE/target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

# React Native's AAR, fetched once into target/rn
RN_AAR=$T/rn/package/android/com/facebook/react/react-native/$RN/react-native-$RN.aar
if [ ! -f "$RN_AAR" ]; then
  mkdir -p "$T/rn"
  (cd "$T/rn" && npm pack --silent "react-native@$RN" >/dev/null && tar xzf "react-native-$RN.tgz" package/android && rm -f "react-native-$RN.tgz")
fi
cp "$RN_AAR" "$T/aar-files/main/com.facebook.react.react-native-$RN.aar"

# unzip is much faster than one `jar xf` JVM per archive; jar (always in a JDK) is the fallback
if command -v unzip >/dev/null; then x() { unzip -q -o "$1" -d "$2"; }; else x() { (cd "$2" && jar xf "$1"); }; fi
RES_ARGS=(); PKGS=()
explode() { # $1 = folder of .aar files, $2 = folder that receives their classes
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    local name d p
    name=$(basename "$aar" .aar); d=$T/aar/$name
    rm -rf "$d"; mkdir -p "$d"; x "$aar" "$d"
    if [ -f "$d/classes.jar" ]; then x "$d/classes.jar" "$2"; fi
    for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then x "$j" "$2"; fi; done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    if [ -s "$d/R.txt" ] && [ -n "$p" ] && [ "$p" != "$PKG" ]; then PKGS+=("$p"); fi
  done
}
rm -rf "$T/aar"
explode "$T/aar-files/main" "$T/classes"
MAIN_RES=("${RES_ARGS[@]}"); MAIN_PKGS=("${PKGS[@]}")
explode "$T/aar-files/test" "$T/test-classes"

GEN=$T/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"
APP_RES=(); [ -d "$BASE/src/main/res" ] && APP_RES=(-S "$BASE/src/main/res")
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
EXTRA=$( (printf '%s\n' "${MAIN_PKGS[@]}"; tr ':' '\n' <<< "$LIBS") | grep . | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${APP_RES[@]}" "${MAIN_RES[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J "$GEN" ${EXTRA:+--extra-packages "$EXTRA"} \
  -F "$T/resources.apk"
CFG=$T/test-classes/com/android/tools
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_resources=$BASE/src/main/res
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$T/resources.apk
android_custom_package=$PKG
PROPS
echo "android-res: $(ls "$T/aar" | wc -l) AARs, R.java for $PKG and for ${EXTRA//:/ }"
