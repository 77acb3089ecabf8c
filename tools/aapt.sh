#!/bin/bash
# runs aapt like the build does, writing R into $1 (default /tmp/aapt-r)
A=/work/tools/aar; out=${1:-/tmp/aapt-r}; mkdir -p $out
aapt package -f -m --auto-add-overlay -M ${ROOT:-/work/main}/src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
 -S ${ROOT:-/work/main}/src/main/res -S $A/com.android.support.design/res -S $A/com.android.support.appcompat-v7/res -S $A/com.android.support.recyclerview-v7/res \
 -S $A/com.android.support.cardview-v7/res -S $A/com.android.support.constraint.constraint-layout/res -S $A/com.android.support.coordinatorlayout/res \
 -S $A/com.android.support.transition/res -S $A/com.android.support.support-media-compat/res -S $A/com.android.support.support-compat/res \
 -S $A/com.airbnb.android.lottie/res -S $A/pl.droidsonroids.gif.android-gif-drawable/res \
 --extra-packages $(grep -oP '(?<=<android.extra.packages>)[^<]*' ${ROOT:-/work/main}/pom.xml) -J $out -F /tmp/aapt-res.ap_
