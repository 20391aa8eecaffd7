#!/usr/bin/env bash
# Explodes the AARs that Maven copied into target/aars, puts their classes on the class path and
# runs Debian's aapt over the app's res plus every AAR's res: R.java for each package, and the
# resources apk that Robolectric reads.
# Arguments: basedir, target dir, framework-res.apk, the app's library R packages (colon-separated).
set -euo pipefail
base=$1 target=$2 framework=$3 extra=${4:-}

if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res
  else
    echo "aapt or $framework not found: apt-get install -y aapt android-framework-res" >&2; exit 1
  fi
fi

explode() { # zip, dir
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

res_args=() pkgs=()
for scope in main test; do
  [ "$scope" = main ] && classes="$target/classes" || classes="$target/test-classes"
  mkdir -p "$classes"
  for aar in "$target/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir="${aar%.aar}"
    rm -rf "$dir"; explode "$aar" "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && explode "$jar" "$classes"
    done
    [ "$scope" = main ] || continue
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
    [ -n "$pkg" ] && pkgs+=("$pkg")
  done
done

IFS=: read -r -a own <<< "$extra"
packages=$(printf '%s\n' "${own[@]}" "${pkgs[@]}" | grep -v '^$' | sort -u | paste -sd: -)
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

rdir="$target/generated-sources/r"
rm -rf "$rdir"; mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$packages" -J "$rdir" -F "$target/app-resources.apk"
