#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies put in target/aar-files,
# puts their classes on the main and test class paths, and runs Debian's aapt over the app's and the
# libraries' resources. aapt writes R for every package and target/resources.ap_, which Robolectric
# loads through com/android/tools/test_config.properties.
set -euo pipefail
framework=$1
t=$PWD/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=() packages=()
for dir in "$t"/aar-files/*/; do
  scope=$(basename "$dir")
  out=$t/classes
  [ "$scope" = test ] && out=$t/test-classes
  for aar in "$dir"*.aar; do
    [ -e "$aar" ] || continue
    lib=$t/aar/$scope/$(basename "$aar" .aar)
    mkdir -p "$lib"
    unzip -qo "$aar" -d "$lib"
    for jar in "$lib"/classes.jar "$lib"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
    done
    if [ "$scope" != test ]; then
      [ -d "$lib/res" ] && res+=(-S "$lib/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -1)")
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$framework" -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.cyrario.sangam.indianrail
PROPS
