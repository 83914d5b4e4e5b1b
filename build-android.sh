#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to TARGET/aars, puts their classes on the class path and
# links the app's and their resources with aapt, which writes R.java for every package and the
# resource package that Robolectric loads (TARGET/app.ap_).
# Usage: build-android.sh TARGET FRAMEWORK_RES_APK
set -euo pipefail
target=$1; framework=$2
base=$(cd "$(dirname "$0")" && pwd)
work=$target/aar-unpacked
rm -rf "$work" && mkdir -p "$work" "$target/classes" "$target/test-classes"

unpack() { # unpack AAR into $work/NAME and its classes into DIR
  local aar=$1 dir=$2 name; name=$(basename "$aar" .aar)
  [ -d "$work/$name" ] && return 0
  mkdir -p "$work/$name" && (cd "$work/$name" && jar xf "$aar")
  for jar in "$work/$name"/classes.jar "$work/$name"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$dir" && jar xf "$jar" && rm -rf META-INF module-info.class)
  done
  return 0
}
for aar in "$target"/aars/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aars/test/*.aar; do unpack "$aar" "$target/test-classes"; done

# aapt 10 with the API-29 framework cannot read two things in these AARs' resources.
find "$work" -path '*/res/values/values.xml' -exec sed -i \
  -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' \
  -e 's|<id name="\([^"]*\)"/>|<item name="\1" type="id"/>|g' {} +

res=(-S "$base/src/main/res"); packages=()
for dir in "$work"/*/; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -f "$dir/AndroidManifest.xml" ] || continue
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -I "$framework" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/app.ap_"
