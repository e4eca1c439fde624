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
  -J target/generated-sources/r -F target/app.ap_ 2>target/aapt.log ||
  { cat target/aapt.log >&2; grep -q 'First type is not attr' target/aapt.log &&
    echo "A resource type that values/public.xml does not fix took type id 0x01: add a <public> line for it there." >&2; exit 1; }
cat target/aapt.log >&2
# Lists the resource ids that the code writes as numbers and that R lacks: aapt gives each id that values/public.xml
# names to its resource, and any other to whatever falls there.
ids=$(grep -rhoE '\b(0x7f[01][0-9a-f]{5}|21[0-9]{8})\b' --include=*.java --include=*.kt src/main/java pending/src/main/java stubs |
  while read -r n; do printf '0x%08x\n' "$n"; done | grep '^0x7f[01]' | sort -u)
lacking=$(comm -23 <(echo "$ids") <(grep -oE '0x7f[0-9a-f]{6}' src/main/res/values/public.xml | sort -u))
[ -z "$lacking" ] || echo "Resource ids in the code that R lacks:" $lacking >&2
