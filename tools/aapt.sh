#!/bin/bash
# Makes com.brirotix.orbic.R (and the R classes of the AARs whose resources the app links)
# with Debian's aapt, and packs the resources that Robolectric loads into target/app.ap_.
set -e
cd "$(dirname "$0")/.."
aar=target/aar
res_args=(-S src/main/res)
# The first commit reads some of the app's own resources through these ad SDKs' R classes (com.inmobi.ads.R.id.close, ...).
packages=(com.inmobi.ads com.smaato.sdk)
for lib in $AAR_RES; do
  [ -d "$aar/$lib/res" ] || continue
  res_args+=(-S "$aar/$lib/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/$lib/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
rm -rf target/generated-sources/r && mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors ${extra:+--extra-packages "$extra"} \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -I "${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}" \
  -J target/generated-sources/r -F target/app.ap_
