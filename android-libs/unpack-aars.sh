#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, merges their classes into this module's
# output, makes their resources readable by Debian's aapt (v1) and runs aapt over the app's
# resources and theirs: one R class per package, and the resource apk that Robolectric reads.
set -euo pipefail
target=$1 main=$2 framework=$3
aars=$target/aar classes=$target/classes gen=$target/generated-sources/r
# unpack again when the set of AARs changed
stamp=$(ls "$target"/aars)
if [ "$(cat "$aars/.done" 2>/dev/null)" != "$stamp" ]; then
  rm -rf "$aars"; mkdir -p "$aars" "$classes"
  for f in "$target"/aars/*.aar; do
    d=$aars/$(basename "$f" .aar)
    unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' -d "$classes"
    done
  done
  python3 - "$aars" <<'PY'
import os, re, sys
# aapt v1 reads what aapt2 wrote after three rewrites (applied to these copies only)
for root, _, files in os.walk(sys.argv[1]):
    if '/res/' not in root + '/':
        continue
    for n in files:
        if not n.endswith('.xml'):
            continue
        p = os.path.join(root, n)
        s = open(p, encoding='utf-8').read()
        t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        def styleable(m):
            seen, out = set(), []
            for line in m.group(0).split('\n'):
                a = re.search(r'<attr\b[^>]*name="([^"]+)"', line)
                if a and a.group(1).startswith('android:'):
                    line = re.sub(r'<attr\b[^>]*name="(android:[^"]+)"[^>]*/>', r'<attr name="\1"/>', line)
                if a and '/>' in line:
                    if a.group(1) in seen:
                        continue
                    seen.add(a.group(1))
                out.append(line)
            return '\n'.join(out)
        t = re.sub(r'<declare-styleable[\s\S]*?</declare-styleable>', styleable, t)
        if '/layout' in root:
            t = t.replace('"@id/', '"@+id/')
        if t != s:
            open(p, 'w', encoding='utf-8').write(t)
PY
  echo "$stamp" > "$aars/.done"
fi
res=() pkgs=()
for d in "$aars"/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
# the app's own library packages whose R the code imports
pkgs+=(pch.apps.libraries.ui pch.apps.libraries.slotcommons pch.apps.libraries.utils com.draratix.android)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" -S "$main/res" "${res[@]}" \
  $( [ -d "$main/assets" ] && echo -A "$main/assets") -I "$framework" -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"
