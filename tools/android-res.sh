#!/usr/bin/env bash
# Explodes the AARs that Maven resolved, puts their classes on the class path
# (target/classes, or target/test-classes for test-scope AARs) and runs Debian's
# aapt: R.java for the app and for every AAR package with resources, plus the
# resource apk that Robolectric loads (binary resources mode).
# Usage: android-res.sh <basedir> <build dir> <app package>
#   reads <build dir>/aars-main.txt and aars-test.txt (':'-separated .aar paths,
#   written by maven-dependency-plugin:build-classpath)
set -euo pipefail
BASE=$1; OUT=$2; PKG=$3
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$FRAMEWORK" ] || ! command -v unzip >/dev/null 2>&1; then
  if [ "$(id -u)" = 0 ]; then
    echo "[android-res] installing aapt android-framework-res unzip with apt-get" >&2
    apt-get update -qq >&2
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >&2
  else
    echo "[android-res] need: apt-get install aapt android-framework-res unzip" >&2; exit 1
  fi
fi

GEN=$OUT/generated-sources/r
EXP=$OUT/aar
# a fresh class folder, so no class keeps resource ids of an earlier R
rm -rf "$GEN" "$OUT/classes"; mkdir -p "$GEN" "$EXP" "$OUT/classes" "$OUT/test-classes"
res_args=(); pkgs=()
for scope in main test; do
  list=$OUT/aars-$scope.txt
  [ -s "$list" ] || continue
  dest=$OUT/classes; [ "$scope" = test ] && dest=$OUT/test-classes
  IFS=: read -r -a aars < "$list" || true   # file has no trailing newline
  for aar in "${aars[@]}"; do
    [ -f "$aar" ] || continue
    d=$EXP/$(basename "$aar" .aar)
    if [ ! -f "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"; touch "$d/.done"
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest"; fi
    done
    [ "$scope" = main ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
    # an R class for every library that has symbols (as Gradle does), even with no res/ of its own
    if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
rm -f "$OUT/classes/META-INF/MANIFEST.MF" "$OUT/test-classes/META-INF/MANIFEST.MF"

pkgs+=(com.luck.picture.lib)   # the in-tree picture files use that R
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v -x -e "$PKG" -e '' | sort -u | paste -sd: -)
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
# the sources for kotlinc: src/main/java and stubs/<library>
{ find "$BASE/src/main/java" -name '*.kt' -o -name '*.java'
  find "$BASE/stubs" -mindepth 1 -maxdepth 1 -type d ! -name server -exec find {} -name '*.kt' -o -name '*.java' \; 2>/dev/null
} | sort > "$OUT/sources.txt"
set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" --extra-packages "$extra" \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"
