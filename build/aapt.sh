#!/usr/bin/env bash
# Unpacks the AARs (classes.jar, res/) and builds R.java (app and libraries) and the binary resource package that Robolectric loads, with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
out=${1:-target}
aar=$out/aar
libres=$out/aar-res
gen=$out/generated-sources/r
# These two R classes are the first commit's own; res/values/public.xml pins their numbers.
own="androidx.cardview androidx.lifecycle.viewmodel.savedstate"

mkdir -p "$aar" "$libres" "$gen"
for f in "$out"/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  [ "$aar/$n/classes.jar" -nt "$f" ] || { rm -rf "${aar:?}/$n" "${libres:?}/$n"; unzip -qo "$f" -d "$aar/$n"; }
done
args=() pkgs=()
for d in "$aar"/*/; do
  n=$(basename "$d")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [[ " $own " == *" $pkg "* ]] || pkgs+=("$pkg")
  [ -d "$d/res" ] || continue
  if [ ! -d "$libres/$n" ]; then
    cp -r "$d/res" "$libres/$n"
    # aapt 1 reads neither <id name=""/> nor a format on a redeclared android: attr, nor "@id/" for a new id.
    find "$libres/$n" -path '*/values*' -name '*.xml' -exec perl -pi -e \
      's{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g; s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g; s{<attr name="(android:[^"]+)" format="[^"]*"}{<attr name="$1"}g' {} +
    find "$libres/$n" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
  fi
  args+=(-S "$libres/$n")
done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'com.evlatra.otg' | paste -sd:)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" "${assets[@]}" \
  --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk -F "$out/app.ap_" --extra-packages "$extra"

mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/app.ap_
android_merged_assets=$top/src/main/assets
android_custom_package=com.evlatra.otg
EOT
