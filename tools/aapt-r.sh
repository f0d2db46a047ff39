#!/bin/bash
# Generates R.java (app package + every AAR package that has resources) and a resource APK
# (for Robolectric) with Debian's aapt (v1, Android 10) linked against framework-res.apk.
# usage: aapt-r.sh <dir-of-.aar-files> <unpack-dir> <AndroidManifest.xml> <res-dir> <gen-dir> <out.ap_> ["skip1 skip2"]
#   skip: AAR file-name prefixes (e.g. "places-") whose resources aapt v1 cannot link; their R is left out
set -euo pipefail
AARFILES=$1 AAR=$2 MANIFEST=$3 RES=$4 GEN=$5 APK=$6 SKIP=${7:-}
rm -rf "$AAR"; mkdir -p "$AAR"
for f in "$AARFILES"/*.aar; do
  [ -e "$f" ] || continue
  unzip -q -o "$f" -d "$AAR/$(basename "$f" .aar)" classes.jar 'libs/*' 'res/*' AndroidManifest.xml R.txt 2>/dev/null || true
done
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
FIX=$(dirname "$APK")/aar-fixups-res
libres=() pkgs=()
rm -rf "$GEN" "$FIX"; mkdir -p "$GEN" "$FIX/values"
for d in "$AAR"/*/; do
  name=$(basename "$d"); skip=
  for p in $SKIP; do [[ $name == "$p"* ]] && skip=1; done
  [ -n "$skip" ] && { echo "aapt-r: skipping resources of $name"; continue; }
  if [ -d "${d}res" ]; then
    libres+=(-S "${d}res")
    # aapt2-only syntax that aapt v1 rejects: a format on framework attrs, the <id name=".."/> tag
    find "${d}res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
      -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' \
      -e 's/<id name=/<item type="id" name=/g' {} +
  fi
  if [ -s "${d}R.txt" ] && [ -f "${d}AndroidManifest.xml" ]; then
    p=$(tr '\n' ' ' < "${d}AndroidManifest.xml" | sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p')
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
# aapt v1 wants every @id/x declared before use: declare all ids that the AARs' R.txt list
{ echo '<resources>'
  for d in "${libres[@]}"; do [ "$d" = -S ] || cat "$(dirname "$d")/R.txt" 2>/dev/null; done | awk '$2=="id"{print $3}' | sort -u | sed 's|.*|<item type="id" name="&"/>|'
  echo '</resources>'; } > "$FIX/values/aar_ids.xml"
extra=$(IFS=:; echo "${pkgs[*]:-}")
exec aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -S "$RES" ${libres[@]+"${libres[@]}"} -S "$FIX" -I "$FW" -J "$GEN" -F "$APK" \
  ${extra:+--extra-packages "$extra"}
