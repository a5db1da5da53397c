#!/usr/bin/env bash
# ARouter's route tables: run ARouter's own annotation processor (arouter-compiler) over the compiled classes marked
# @Route (javac takes class names for annotation processing) and compile the tables it generates into
# com.alibaba.android.arouter.routes, where ARouter.init looks for them.
# usage: arouter-routes.sh <basedir> <build dir> <compile class path>
set -euo pipefail
base=$1; target=$2; cp=$3
jars="$target/arouter-compiler"; gen="$target/generated-sources/arouter"
# the processor looks the support library's Fragment up by name: rename it to AndroidX's, as the jetifier does
java -cp "$target/jarjar/*" org.pantsbuild.jarjar.Main process "$base/tools/jetify-rules.txt" \
  "$jars/arouter-compiler.jar" "$target/arouter-processor.jar"
processor=$(ls "$jars"/*.jar | grep -v '/arouter-compiler.jar$' | tr '\n' ':')"$target/arouter-processor.jar"
classes=()
for f in $(grep -rlE '^@Route\(' "$target/build-src"); do
  classes+=("$(sed -n 's/^package \([A-Za-z0-9_.]*\).*/\1/p' "$f" | head -n1).$(basename "${f%.*}")")
done
rm -rf "$gen"; mkdir -p "$gen"
javac -nowarn -implicit:none -processorpath "$processor" -cp "$cp" \
  -AAROUTER_MODULE_NAME=app -s "$gen" -d "$target/classes" "${classes[@]}"
