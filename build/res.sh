#!/bin/bash
# Android resource step of the Maven build (generate-sources): unpacks the AARs that Maven copied to target/aars,
# puts their classes on the class path (target/classes), compiles their res and the app's res with aapt2, and links
# them into target/resources.ap_ with the R classes in target/generated-sources/r. Numeric ids the code writes as
# literals keep their values through src/main/stable-ids.txt. Test AARs (target/test-aars) go to target/test-classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/res-zips $T/generated-sources/r
mkdir -p $T/aar $T/res-zips $T/generated-sources/r $T/classes $T/test-classes
unpack_classes() { # $1: aar dir, $2: destination
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -x 'META-INF/*' -d "$2" 2>/dev/null || true
  done
  return 0
}
libs=() pkgs=()
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar/$n
  mkdir -p "$d" && unzip -q -o "$a" -d "$d"
  unpack_classes "$d" $T/classes
  [ -d "$d/res" ] || continue
  # Debian's aapt2 (API 29) rejects a few newer constructs: drop folders for API > 29, <macro>, lStar, format= on android: attrs
  find "$d/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9])$' -exec rm -rf {} +
  { grep -rlE 'lStar|<macro|android:[a-zA-Z]+" format=' "$d/res" || true; } | while read -r f; do
    sed -i -E '/<attr name="android:lStar"[^>]*\/>/d; s/ android:lStar="[^"]*"//g; /<item name="android:lStar">/d; /<macro /d; s/(<attr name="android:[A-Za-z]+") format="[^"]*"/\1/' "$f"
  done
  aapt2 compile --dir "$d/res" -o $T/res-zips/$n.zip
  libs+=(-R $T/res-zips/$n.zip)
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
for a in $T/test-aars/*.aar; do
  [ -f "$a" ] || continue
  d=$T/aar/test-$(basename "$a" .aar); mkdir -p "$d" && unzip -q -o "$a" -d "$d"
  unpack_classes "$d" $T/test-classes
done
aapt2 compile --dir src/main/res -o $T/res-zips/app.zip
extra=$(IFS=:; echo "com.sy277.app:com.sy277.app.core:${pkgs[*]}")
aapt2 link -o $T/resources.ap_ -I $FW --manifest src/main/AndroidManifest.xml --java $T/generated-sources/r \
  -A src/main/assets --auto-add-overlay --stable-ids src/main/stable-ids.txt --extra-packages "$extra" \
  "${libs[@]}" -R $T/res-zips/app.zip
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.game277.btgame
PROPS
