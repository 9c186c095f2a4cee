#!/bin/bash
# Run by Maven (phase generate-sources): copies the folders of src/main/java that the default build
# compiles (pom property build.packages, each with its subfolders) to target/build-src, the default
# build's only app source root, so that javac's source path sees no unlisted file.
# With -Pall the source root is src/main/java itself and nothing is copied.
set -euo pipefail
SRC=$1; DEST=$2; shift 2
[ "$(realpath -m "$DEST")" = "$(realpath "$SRC")" ] && exit 0
rm -rf "$DEST"; mkdir -p "$DEST"
for pkg in $*; do
  [ -d "$SRC/$pkg" ] || { echo "select-sources: no folder $SRC/$pkg" >&2; exit 1; }
  mkdir -p "$DEST/$pkg"; cp -r "$SRC/$pkg/." "$DEST/$pkg/"
done
