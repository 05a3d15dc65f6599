#!/usr/bin/env bash
# Lays what the Android build needs before the compilers run (Maven's generate-sources phase):
# the AARs' classes and resources, R from aapt, and Robolectric's test_config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target

# AARs: classes onto target/classes, res/ to aapt, packages with resources to --extra-packages.
mkdir -p $T/classes $T/aar
RES=() ; PKGS="g3.module.home:g3.module.homekawaiiphoto:g3.module.libpotrait:g3.photoeditor.photomaker.libautomaker"
PKGS="$PKGS:g3.photoeditor.photomaker.module.homescreen:g3.photoeditor.photomaker.sky.module:vn.avengers.teamcoca.photoeditor.kawaii"
PKGS="$PKGS:g3.module.faceswap"
for aar in $T/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -x 'META-INF/*' -d $T/classes
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/*' -d $T/classes; done
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done

# R for the app and every package that imports it, one set of final ids.
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
ASSETS=() ; [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" "${ASSETS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ -J $T/generated-sources/r \
  --extra-packages "$PKGS"

# Robolectric reads the resource APK and manifest through this file on the test class path.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=g3.photoeditor.photomaker
PROPS
