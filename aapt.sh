#!/bin/sh
# Called by exec-maven-plugin at generate-sources (cwd = project dir), after
# maven-dependency-plugin:build-classpath has listed the AAR dependencies in target/aars.txt.
#  1. unzip each AAR to target/aar/<name>/ and its classes.jar (+ libs/*.jar) into target/classes
#  2. aapt: R.java for the app, the base library (br.com.belvizo.balboa) and every library package,
#     and the resource apk
#  3. com/android/tools/test_config.properties, which tells Robolectric where the apk is
set -eu
B=$(pwd)
T=$B/target
rm -rf "$T/aar"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

res=""
pkgs=":br.com.belvizo.balboa"
for a in $(tr ':' ' ' < "$T/aars.txt"); do
  d=$T/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then
    # aapt v10 does not know aapt2's <id name="x"/> shorthand
    find "$d/res" -path '*/values*' -name '*.xml' \
      -exec sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +
    res="$res -S $d/res"
  fi
  if [ -s "$d/R.txt" ]; then   # the library's code uses its own R class
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done

aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" \
  -S "$B/src/main/res" $res \
  -A "$B/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${pkgs#:}" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.apk"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOP
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_resources=$B/src/main/res
android_merged_assets=$B/src/main/assets
android_resource_apk=$T/resources.apk
android_custom_package=br.com.belvizo.jacarelvis
EOP
