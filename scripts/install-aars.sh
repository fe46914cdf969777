#!/usr/bin/env bash
# Maven puts no AAR on a class path: this takes classes.jar out of each AAR that the build needs
# and installs it as a plain jar under the groupId "aar.<groupId>", which pom.xml depends on.
# Already installed jars are skipped. Extra arguments (for example -Dmaven.repo.local=...) go to mvn.
set -euo pipefail
cd "$(dirname "$0")/.."
aars="com.facebook.react:react-android:0.81.4:release
com.facebook.fbjni:fbjni:0.7.0:
androidx.compose.ui:ui-text-android:1.7.8:
androidx.test:monitor:1.8.0:"
repo=$(mvn -q "$@" help:evaluate -Dexpression=settings.localRepository -DforceStdout 2>/dev/null || echo "$HOME/.m2/repository")
work=target/aars
mkdir -p "$work"
for aar in $aars; do
  IFS=: read -r group artifact version classifier <<<"$aar"
  [ -f "$repo/aar/${group//.//}/$artifact/$version/$artifact-$version.jar" ] && continue
  mvn -q -B "$@" org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy \
    -Dartifact="$group:$artifact:$version:aar${classifier:+:$classifier}" -DoutputDirectory="$work" -Dmdep.stripClassifier=false
  dir="$work/$artifact"
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "../$artifact-$version${classifier:+-$classifier}.aar" classes.jar)
  mvn -q -B "$@" org.apache.maven.plugins:maven-install-plugin:3.1.3:install-file -Dfile="$dir/classes.jar" \
    -DgroupId="aar.$group" -DartifactId="$artifact" -Dversion="$version" -Dpackaging=jar
done
