#!/usr/bin/env bash
# Build step (exec-maven-plugin, generate-sources): puts every AAR's classes into target/classes,
# compiles src/main/res with the libraries' res through Debian's aapt into target/resources.ap_ and
# the R classes, and writes the file through which Robolectric finds them.
set -euo pipefail
export LC_ALL=C
BASE=$(cd "${1:?basedir}" && pwd); T=$BASE/target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
manifest_package() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
S=(); P=()
for aar in "$T"/aar-files/*.aar; do
  d=$T/aar/$(basename "$aar" .aar); mkdir -p "$d"
  (cd "$d" && jar xf "$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$T/classes" && jar xf "$j"); fi
  done
  if [ -d "$d/res" ]; then S+=(-S "$d/res"); fi
  p=$(manifest_package "$d/AndroidManifest.xml")
  if [ -n "$p" ]; then P+=("$p"); fi
done
# copy-dependencies never deletes: drop the copies so a version change can't leave two versions of one AAR
rm -rf "$T/aar-files"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" "${S[@]}" \
  --extra-packages "$(IFS=:; echo "${P[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$(manifest_package "$BASE/src/main/AndroidManifest.xml")
PROPS
