#!/usr/bin/env bash
# Runs in generate-sources (from the pom) with cwd = module basedir, after the dependency plugin
# copied all AARs to target/aar/*.aar.
#  - unpacks each AAR to target/aar-unpacked/<name>/
#  - extracts its classes.jar (and libs/*.jar) into target/classes (javac + test classpath)
#  - runs aapt once over app res + all AAR res: R.java for the app and every AAR package,
#    and target/resources.apk for Robolectric's binary resource mode.
set -euo pipefail
AAPT="${AAPT:-aapt}"
FRAMEWORK_RES="${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
T="$PWD/target"
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/aar-unpacked"

res_args=()
asset_args=()
[ -d src/main/assets ] && asset_args+=(-A src/main/assets)
pkgs=()
shopt -s nullglob
# Jetifier (android.support -> androidx) over every AAR not unpacked yet, in one JVM.
# JETIFIER_CP is the classpath of com.android.tools.build.jetifier:jetifier-processor.
todo=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  d="$T/aar-unpacked/$name"
  # never jetify androidx itself (core keeps android.support.v4 AIDL classes that Jetifier would move)
  case "$name" in androidx.*) continue ;; esac
  if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
    todo+=("$aar" "$T/aar-jetified/$name.aar")
  fi
done
if [ ${#todo[@]} -gt 0 ] && [ -n "${JETIFIER_CP:-}" ]; then
  mkdir -p "$T/aar-jetified"
  java -cp "$JETIFIER_CP" build/Jetify.java "${todo[@]}"
fi

for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  d="$T/aar-unpacked/$name"
  if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
    src="$aar"
    [ -f "$T/aar-jetified/$name.aar" ] && src="$T/aar-jetified/$name.aar"
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && jar xf "$src")
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$T/classes" && jar xf "$j")
    done
    # aapt1 does not know the <id name=".."/> shorthand that newer AARs use (savedstate, lifecycle)
    for v in "$d"/res/values*/*.xml; do
      sed -i -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$v"
    done
    touch "$d/.done"
  fi
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then
    asset_args+=(-A "$d/assets")
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
  fi
done
rm -rf "$T/classes/META-INF/MANIFEST.MF"
extra=$(IFS=:; echo "${pkgs[*]}")
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" \
  ${asset_args[@]+"${asset_args[@]}"} \
  -I "$FRAMEWORK_RES" \
  ${extra:+--extra-packages "$extra"} \
  -J "$T/generated-sources/r" \
  -F "$T/resources.apk"
