#!/usr/bin/env bash
# Unpacks the AAR dependencies listed in $1 into the build folder $2 and runs aapt to make R and the resource package.
set -euo pipefail
cd "$(dirname "$0")"
out=$2
mkdir -p "$out/aars" "$out/classes" "$out/generated-sources/r"
res_args=() packages=()
for aar in $(tr ':' '\n' < "$1"); do
  dir="$out/aars/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out/classes"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}"):cn.zallevan.edu.studylib
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  --extra-packages "$extra" -F "$out/resources.ap_"
