#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project's root, after the AARs are copied to target/aars.
# 1. Mirrors src/main/java into target/src, less the files and folders that kept-out.list names.
# 2. Unpacks each AAR: its classes go to target/classes (target/test-classes for test-scope AARs),
#    its res is rewritten where Debian's aapt is older than it.
# 3. Has aapt write R for the app and each AAR package, and the resources apk that Robolectric reads.
set -euo pipefail
root=$(pwd)
t=$root/target
fw=/usr/share/android-framework-res/framework-res.apk

# 1. sources
rm -rf "$t/src"; mkdir -p "$t/src"
grep -v '^\s*#' kept-out.list | sed 's/\s*#.*//; /^\s*$/d' > "$t/kept-out.txt" || true
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) > "$t/all-sources.txt"
python3 - "$t" <<'PY'
import os, sys
t = sys.argv[1]
out = [l.strip() for l in open(os.path.join(t, "kept-out.txt")) if l.strip()]
files = {l.strip() for l in open(os.path.join(t, "all-sources.txt")) if l.strip()}
dirs = tuple(o for o in out if o.endswith("/"))
single = {o for o in out if not o.endswith("/")}
unknown = [o for o in single if o not in files]
if unknown:
    sys.exit("kept-out.list names files that are not in src/main/java: " + ", ".join(sorted(unknown)))
for f in sorted(files):
    if f in single or f.startswith(dirs):
        continue
    dst = os.path.join(t, "src", f)
    os.makedirs(os.path.dirname(dst), exist_ok=True)
    os.symlink(os.path.join(os.getcwd(), "src/main/java", f), dst)
PY

# 2. AARs (classes from earlier builds go first, so a file kept out leaves none behind)
rm -rf "$t/kotlin-classes" "$t/classes" "$t/test-classes"; rm -f "$t"/aar/*/.done
mkdir -p "$t/aar" "$t/classes" "$t/test-classes"
packages=()
resdirs=()
for aar in $(find "$t/aars" -name '*.aar' | sort); do
  scope=$(basename "$(dirname "$aar")")
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i \
        -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
        -e '/<attr name="android:lStar"\s*\/>/d'
    fi
    dest=$t/classes; [ "$scope" = test ] && dest=$t/test-classes
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    touch "$dir/.done"
  fi
  [ "$scope" = test ] && continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
done

# 3. R and the resources apk
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  "${assets[@]}" -I "$fw" -J "$t/generated-sources/r" -F "$t/resources.apk" --extra-packages "$extra"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<CFG
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.apk
android_custom_package=com.dravanex.calnoto
CFG
