#!/usr/bin/env bash
# AARs and Android resources for a Maven build, with Debian's aapt (v1) and its API 29 framework-res.apk.
#
#   android-res.sh main <basedir> <target dir> <framework-res.apk>     (phase generate-sources)
#     - unzips every target/aars/main/*.aar (copied there by maven-dependency-plugin) into target/aars/main/<name>/
#       and rewrites the aapt2-only bits of its res/ (see sanitize_res)
#     - unzips their classes.jar (and libs/*.jar) into target/classes  => on the compile and the test class path
#     - aapt over src/main/res (a sanitized copy) + every AAR's res/, app first (= wins), --auto-add-overlay:
#         target/generated-sources/r/<app package>/R.java   the whole table, final ids (aapt -J)
#         target/generated-sources/r/<lib package>/R.java   per AAR package: the symbols of its R.txt, same ids
#         target/resources.ap_                              binary resources + manifest + assets
#         target/R.txt                                      symbol list (aapt --output-text-symbols)
#         target/generated-test-resources/robolectric/com/android/tools/test_config.properties
#   android-res.sh test <basedir> <target dir> <framework-res.apk>     (phase generate-test-sources)
#     - unzips target/aars/test/*.aar and puts their classes.jar into target/test-classes
set -euo pipefail
MODE=$1; BASE=$2; OUT=$3; FW=$4
MAX_API=${ANDROID_FRAMEWORK_API:-29}   # API level of framework-res.apk
SANITIZER=3                            # bump when sanitize_res changes: AARs are unpacked again

unzip_to() {  # unzip_to <zip> <dir> [skip-meta-inf]
  local z=$1 d=$2 skip=${3:-}
  mkdir -p "$d"
  if command -v unzip >/dev/null; then
    if [ -n "$skip" ] && unzip -Z1 "$z" | grep -q '^META-INF/'; then unzip -qq -o "$z" -d "$d" -x 'META-INF/*'
    else unzip -qq -o "$z" -d "$d"; fi
  else
    local tmp; tmp=$(mktemp -d); (cd "$tmp" && jar xf "$z")
    if [ -n "$skip" ]; then rm -rf "$tmp/META-INF"; fi
    cp -r "$tmp"/. "$d"/; rm -rf "$tmp"
  fi
}

# aapt v1 (Android 10 era) rejects some things that aapt2-built AARs contain: rewrite them in the unpacked copy.
sanitize_res() {  # sanitize_res <res dir>
  local f q v sedf
  # 1. dirs qualified for API > 29 (material's values-v31/color-v31 dynamic colours) name framework colours
  #    that the API 29 framework lacks (@android:color/system_accent1_100 ...) and android:lStar: a neutral grey, no lStar
  for q in "$1"/*-v[0-9]*; do
    [ -d "$q" ] || continue
    v=$(basename "$q" | grep -o -- '-v[0-9]*$' | tr -dc 0-9)
    if [ -n "$v" ] && [ "$v" -gt "$MAX_API" ]; then
      find "$q" -name '*.xml' -exec sed -i -E \
        -e 's#@android:color/system_[a-z0-9_]+#\#FF808080#g' -e 's# android:lStar="[^"]*"##g' {} +
    fi
  done
  # 2. <macro name="m">value</macro> (aapt2 only, material >= 1.9): put the value in place of @macro/m, drop the macros
  sedf=$(mktemp)
  grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$1" 2>/dev/null \
    | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#s~@macro/\1([^A-Za-z0-9_.]|$)~\2\\1~g#' > "$sedf" || true
  if [ -s "$sedf" ]; then find "$1" -name '*.xml' -exec sed -i -E -f "$sedf" -e '/<macro name=/d' {} +; fi
  rm -f "$sedf"
  # 3. values
  for f in "$1"/values*/*.xml; do
    [ -f "$f" ] || continue
    sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
      -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' \
      "$f"
    #  <id name="x"/>                      -> <item type="id" name="x"/>
    #  <attr format="dimension" name="android:translationX"/> in a styleable: "already defined" -> no format
    #  <dimen name="x">30%</dimen>         -> "Fraction types not allowed" -> <item type="dimen" format="fraction">
    #  <attr name="android:lStar"/> (API 31, core >= 1.7): a local float attr named android_lStar, so that the
    #      field R.styleable.ColorStateListItem_android_lStar that core's code reads still exists
  done
  # 4. aapt v1 wants @+id for an id first named further down the file (a forward reference)
  for f in "$1"/{layout,menu,xml,navigation,transition,animator,anim,drawable}*/*.xml; do
    if [ -f "$f" ]; then sed -i -E 's#="@id/#="@+id/#g' "$f"; fi
  done
  return 0
}

# Unpacks each <dir>/*.aar once into <dir>/<name>/ (names carry the version, so a dir is never stale),
# drops dirs of AARs no longer copied, and unzips every classes.jar into <classes dir>. When the set of AARs
# changed since the last build, <classes dir> is emptied first (no classes of removed versions stay behind;
# the compilers then rebuild the app's classes).
explode_aars() {  # explode_aars <dir with *.aar> <classes dir>
  local dir=$1 classes=$2 a x d j list
  [ -d "$dir" ] || return 0
  shopt -s nullglob
  list=$(cd "$dir" && ls -1 *.aar 2>/dev/null | sort || true)
  for a in "$dir"/*.aar; do
    x=${a%.aar}
    if [ "$(cat "$x/.unpacked" 2>/dev/null)" != "$SANITIZER" ]; then
      rm -rf "$x"; unzip_to "$a" "$x"
      if [ -d "$x/res" ]; then sanitize_res "$x/res"; fi
      echo "$SANITIZER" > "$x/.unpacked"
    fi
  done
  for d in "$dir"/*/; do d=${d%/}; [ -f "$d.aar" ] || rm -rf "$d"; done
  if [ -f "$dir.list" ] && [ "$(cat "$dir.list")" != "$list" ] && [ -d "$classes" ]; then
    echo "the set of AARs changed: emptying $classes"
    find "$classes" -mindepth 1 -delete
  fi
  echo "$list" > "$dir.list"
  mkdir -p "$classes"
  for a in "$dir"/*.aar; do
    x=${a%.aar}
    for j in "$x"/classes.jar "$x"/libs/*.jar; do
      if [ -f "$j" ]; then unzip_to "$j" "$classes" skip-meta-inf; fi
    done
  done
  shopt -u nullglob
}

if [ "$MODE" = test ]; then
  explode_aars "$OUT/aars/test" "$OUT/test-classes"
  exit 0
fi

MANIFEST=$BASE/src/main/AndroidManifest.xml
GEN=$OUT/generated-sources/r
APK=$OUT/resources.ap_
CONF=$OUT/generated-test-resources/robolectric/com/android/tools/test_config.properties

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "missing $FW: apt-get install -y android-framework-res" >&2; exit 1; }

explode_aars "$OUT/aars/main" "$OUT/classes"

pkg_of() { grep -o '[[:space:]]package="[^"]*"' "$1" | head -1 | sed 's/.*package="\([^"]*\)"/\1/'; }
app_pkg=$(pkg_of "$MANIFEST")

# the app's res is sanitized in a copy too (error lines then name target/res-app/...)
rm -rf "$OUT/res-app"; cp -r "$BASE/src/main/res" "$OUT/res-app"; sanitize_res "$OUT/res-app"

# -S order = precedence (first wins): the app, then the libraries.
res_args=(-S "$OUT/res-app")
asset_args=()
if [ -d "$BASE/src/main/assets" ]; then asset_args+=(-A "$BASE/src/main/assets"); fi
declare -A rtxt=()   # library package -> its R.txt files
shopt -s nullglob
for a in "$OUT"/aars/main/*.aar; do
  d=${a%.aar}
  if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then asset_args+=(-A "$d/assets"); fi
  p=$(pkg_of "$d/AndroidManifest.xml")
  if [ -s "$d/R.txt" ] && [ -n "$p" ] && [ "$p" != "$app_pkg" ]; then rtxt[$p]="${rtxt[$p]:-} $d/R.txt"; fi
done
shopt -u nullglob

rm -rf "$GEN" "$OUT/R-notes.txt"; mkdir -p "$GEN" "$(dirname "$CONF")"
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$MANIFEST" "${res_args[@]}" "${asset_args[@]}" \
  -I "$FW" -J "$GEN" \
  -F "$APK" --output-text-symbols "$OUT"

# R.java of each library package: only the symbols its R.txt names (as the Android Gradle plugin does),
# with the final ids. (aapt's --extra-packages would copy the whole table into every package: ~60 MB of Java.)
for p in "${!rtxt[@]}"; do
  mkdir -p "$GEN/${p//.//}"
  # shellcheck disable=SC2086
  cat ${rtxt[$p]} > "$OUT/R-lib.txt"
  awk -v pkg="$p" -f "$BASE/tools/lib-r.awk" "$OUT/R-lib.txt" "$OUT/R.txt" > "$GEN/${p//.//}/R.java" 2>>"$OUT/R-notes.txt"
done
rm -f "$OUT/R-lib.txt"

cat > "$CONF" <<EOC
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$app_pkg
EOC
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs; R.java for $app_pkg + ${#rtxt[@]} library packages (notes: target/R-notes.txt)"
