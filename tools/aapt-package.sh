#!/usr/bin/env bash
# Compile app + AAR resources with aapt (v1); write R.java for the app and every AAR package
# that has resources, and a resource APK (.ap_) for Robolectric's binary resource mode.
# usage: aapt-package.sh <basedir> <build dir> <framework-res.apk>
set -euo pipefail
base=$1; target=$2; framework=$3
aars="$target/aar"; gen="$target/generated-sources/aapt"; ap="$target/resources.ap_"
# unpack each AAR copied by maven-dependency-plugin into target/aar/<group.artifact>/ (once)
mkdir -p "$aars"
for f in "$target"/aar-files/*.aar; do
  d="$aars/$(basename "$f" .aar)"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f")
    # aapt2-only syntax -> aapt v1: <id name=".."/> and format="" on android: attrs in styleables
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
        's#<id\s+name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;
         s#<attr\s+format="[^"]*"\s+name="(android:[^"]+)"#<attr name="$1"#g;
         s#<attr\s+name="(android:[^"]+)"\s+format="[^"]*"#<attr name="$1"#g' {} +
    fi
    # SmartRefreshLayout's kernel and ARouter's API on Maven Central are built against the old support library:
    # rename their support-library references to AndroidX (what the jetifier does), with jarjar
    case "$(basename "$d")" in io.github.scwang90.*|com.alibaba.arouter-api)
      java -cp "$target/jarjar/*" org.pantsbuild.jarjar.Main process "$base/tools/jetify-rules.txt" \
        "$d/classes.jar" "$d/classes-androidx.jar" && mv "$d/classes-androidx.jar" "$d/classes.jar";;
    esac
    touch "$d"
  fi
done
rm -rf "$gen"; mkdir -p "$gen"
res_args=(-S "$base/src/main/res"); pkgs=()
for d in "$aars"/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] || { echo "no package in $d/AndroidManifest.xml" >&2; exit 1; }
  res_args+=(-S "$d/res"); pkgs+=("$pkg")
done
# aapt v1 rejects a forward "@id/x" whose "@+id/x" comes later (material does that): declare every
# id named in any layout/xml of the app or the AARs up front, in one extra resource dir
ids="$target/aapt-ids/res/values"; mkdir -p "$ids"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_.]+' "$base/src/main/res" "$aars"/*/res 2>/dev/null \
    | sed -E 's#@\+?id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$ids/aapt_ids.xml"
res_args+=(-S "$target/aapt-ids/res")
asset_args=(); [ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
# the app's own other R packages, and those of the stand-ins under stubs/
pkgs+=(com.belveto.mmbz com.talratra.guang com.dalritro.pipi.wallpaper.textlock com.drake.net com.lxj.xpopup com.qq.e dev.utils)
extra=$(IFS=:; echo "${pkgs[*]}")
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${res_args[@]}" "${asset_args[@]}" \
  --extra-packages "$extra" -J "$gen" -F "$ap"
