#!/usr/bin/env bash
# Android build step for a plain-Maven build (exec-maven-plugin runs it in generate-sources).
#   1. unpack the AARs that maven-dependency-plugin copied to target/aar/{main,test}/
#   2. rewrite their res/ so Debian's aapt v1 + API-29 framework-res.apk accept it
#   3. aapt: R.java for the manifest package and the app's --extra-packages (same ids), R.txt,
#      and the compiled resource apk (resources.arsc + res/ + assets/); then R.java for every
#      AAR package from that R.txt, cut to the AAR's own R.txt (r-libs.pl); BuildConfig.java
#   4. put each AAR's classes.jar on the class path by extracting it into target/classes
#      (compile/runtime AARs) or target/test-classes (test-only AARs, e.g. androidx.test:monitor)
#   5. write com/android/tools/test_config.properties for Robolectric's binary resources mode
# usage: android-prepare.sh BASEDIR BUILDDIR [EXTRA_PACKAGES a:b:c] [FRAMEWORK_RES_APK]
set -euo pipefail

base=${1:?usage: android-prepare.sh BASEDIR BUILDDIR [EXTRA_PACKAGES] [FRAMEWORK_RES_APK]}
target=${2:?build dir}
extra_pkgs=${3:-}
fw=${4:-/usr/share/android-framework-res/framework-res.apk}

here=$(cd "$(dirname "$0")" && pwd)
manifest=$base/src/main/AndroidManifest.xml
res=$base/src/main/res
assets=$base/src/main/assets
aar=$target/aar
gen=$target/generated-sources/r
apk=$target/android/resources.ap_
fwlist=$target/android/framework-resources.txt
cfg=$target/generated-test-resources/android/com/android/tools/test_config.properties

die() { echo "android-prepare: $*" >&2; exit 1; }
command -v aapt  >/dev/null || die "aapt not found (apt-get install aapt android-framework-res)"
command -v unzip >/dev/null || die "unzip not found (apt-get install unzip)"
command -v perl  >/dev/null || die "perl not found"
command -v sqlite3 >/dev/null || die "sqlite3 not found (apt-get install sqlite3)"
[ -f "$fw" ] || die "$fw missing (apt-get install android-framework-res)"
mkdir -p "$target/android"

# --- 1+2: unpack and rewrite AARs (only those new since the last run) ------------------
if [ ! -s "$fwlist" ] || [ "$fw" -nt "$fwlist" ]; then   # "type/name" of every framework resource
  aapt dump resources "$fw" \
    | sed -n 's/.*spec resource 0x[0-9a-f]* android:\([a-z]*\/[A-Za-z0-9_.]*\):.*/\1/p' \
    | sort -u > "$fwlist"
fi
fresh=()
for d in "$aar"/main/*/ "$aar"/test/*/; do      # AAR no longer a dependency: forget it
  [ -d "$d" ] && [ ! -f "${d%/}.aar" ] && rm -rf "$d"
done
for f in "$aar"/main/*.aar "$aar"/test/*.aar; do
  [ -e "$f" ] || continue
  d=${f%.aar}
  cmp -s "$f" "$d/.aar" && continue                # unpacked before from the same file
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$f" -d "$d"
  [ -d "$d/res" ] && fresh+=("$d/res")
  cp "$f" "$d/.aar"
done
if [ ${#fresh[@]} -gt 0 ]; then
  rep=$target/android/aar-res-compat.txt
  perl "$here/aar-res-compat.pl" "$fwlist" "${fresh[@]}" 2>"$rep" || { cat "$rep" >&2; exit 1; }
  echo "android-prepare: adapted res/ of ${#fresh[@]} newly unpacked AARs for aapt v1 (changes: $rep)" >&2
fi

# --- 3: allword.db from its text seed, then aapt ------------------------------------------
dbassets=$target/android/db-assets
mkdir -p "$dbassets/data" && rm -f "$dbassets/data/allword.db"
sqlite3 "$dbassets/data/allword.db" < "$base/src/main/db/allword.sql"

pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
libres=()
libr=()
for d in "$aar"/main/*/; do
  d=${d%/}
  [ -f "$d/AndroidManifest.xml" ] || continue
  [ -d "$d/res" ] && libres+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] || continue
  case ":$pkg:$extra_pkgs:" in *":$p:"*) continue ;; esac    # app packages get the full R
  if [ ! -f "$d/R.txt" ]; then libr+=("$p=ALL")
  elif [ -s "$d/R.txt" ]; then libr+=("$p=$d/R.txt")   # empty R.txt: no resources, no R
  fi
done
rm -rf "$gen"; mkdir -p "$gen"
args=(package -f -m --auto-add-overlay
      -M "$manifest" -S "$res" "${libres[@]}"
      -I "$fw" -J "$gen" -F "$apk" --output-text-symbols "$target/android")
[ -d "$assets" ] && args+=(-A "$assets")
args+=(-A "$dbassets")
[ -n "$extra_pkgs" ] && args+=(--extra-packages "$extra_pkgs")
aapt "${args[@]}"
# R for each AAR package from the app's R.txt, cut to the AAR's own R.txt (as AGP does);
# much faster than aapt --extra-packages for ~30 AAR packages
perl "$here/r-libs.pl" "$target/android/R.txt" "$gen" "${libr[@]}"

# BuildConfig, as the Android Gradle plugin would generate it (unless the sources have one)
if [ ! -f "$base/src/main/java/${pkg//.//}/BuildConfig.java" ]; then
  vcode=$(sed -n 's/.*android:versionCode="\([0-9]*\)".*/\1/p' "$manifest" | head -1)
  vname=$(sed -n 's/.*android:versionName="\([^"]*\)".*/\1/p' "$manifest" | head -1)
  cat > "$gen/${pkg//.//}/BuildConfig.java" <<EOF
package $pkg;

public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "$pkg";
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = ${vcode:-1};
    public static final String VERSION_NAME = "${vname:-1.0}";
}
EOF
fi

# --- 4: AAR classes onto the class path -------------------------------------------------
extract() { # AAR_DIR DEST
  mkdir -p "$2"
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2"
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
for d in "$aar"/main/*/; do [ -d "$d" ] && extract "${d%/}" "$target/classes"; done
for d in "$aar"/test/*/; do [ -d "$d" ] && extract "${d%/}" "$target/test-classes"; done

# --- 5: Robolectric config (binary resources mode) --------------------------------------
# Robolectric 4.18.1 (org.robolectric.internal.DefaultManifestFactory) reads exactly these three
# keys; android_merged_assets / android_merged_resources are not read, so assets travel inside
# the apk (aapt -A above).
mkdir -p "$(dirname "$cfg")"
cat > "$cfg" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$pkg
EOF
