#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the androidx jars and AARs that the pom copied into
# target/deps onto target/classes, compiles the app's and the libraries' resources with Debian's
# aapt (one resource table, an R class per library package) and points Robolectric at the result.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
deps=$target/deps
aars=$target/aar
gen=$target/generated-r
classes=$target/classes
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$aars" "$gen"
mkdir -p "$aars" "$gen" "$classes"
res_args=()
packages=()
for f in "$deps"/*; do
  name=$(basename "$f")
  case "$name" in
    *.jar)
      unzip -qo "$f" -d "$classes"
      ;;
    *.aar)
      dir=$aars/${name%.aar}
      unzip -qo "$f" -d "$dir"
      [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
      for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && unzip -qo "$lib" -d "$classes"; done
      if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        # aapt v1 reads neither the short <id name="x"/> nor android:lStar (API 31, above
        # framework-res.apk): a local attr keeps the R.styleable field name androidx links against.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
          -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' {} +
      fi
      if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
      fi
      ;;
  esac
done

extra=$(IFS=:; echo "${packages[*]:1}")
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I "$framework" -F "$target/resources.ap_" -m -J "$gen" \
  --custom-package "${packages[0]}" --extra-packages "$extra"
javac -nowarn -d "$classes" $(find "$gen" -name '*.java')

mkdir -p "$classes/com/android/tools"
echo "android_resource_apk=$(pwd)/$target/resources.ap_" > "$classes/com/android/tools/test_config.properties"
