#!/bin/sh -e
# Maven puts no AAR on a class path: unpack them, link their resources, compile R and Capacitor, then test.
C=node_modules/@capacitor/android/capacitor/src/main
npm install --no-save @capacitor/android@6.2.1
mvn -q dependency:copy-dependencies -DoutputDirectory=target/lib
for a in target/lib/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d target/classes
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
for r in src/main/res $C/res target/lib/*/res; do
  i=$((i+1)); aapt2 compile --dir $r -o target/$i.zip; R="$R -R target/$i.zip"
done
aapt2 link -I target/lib/android-all-*.jar --manifest src/main/AndroidManifest.xml --auto-add-overlay $R -A src/main/assets -A $C/assets --custom-package com.getcapacitor.android --extra-packages ${P#:} -o target/app.ap_ --java target/gen
javac -d target/classes -cp "target/classes:target/lib/*" $(find target/gen $C/java -name '*.java')
mvn test
