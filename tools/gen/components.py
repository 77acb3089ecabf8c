import os,re,collections
SRC='/work/main/src/main/java'
info={}  # fqcn -> (super fq, abstract, path)
simple=collections.defaultdict(list)
for d,_,fs in os.walk(SRC):
  for f in fs:
    if not f.endswith('.java'): continue
    p=os.path.join(d,f); s=open(p,encoding='utf-8',errors='replace').read()
    m=re.search(r'^\s*package\s+([\w.]+)',s,re.M); pkg=m.group(1) if m else ''
    m=re.search(r'^public\s+(abstract\s+)?(?:final\s+)?class\s+(\w+)(?:<[^{]*?>)?\s+extends\s+([\w.]+)',s,re.M)
    if not m: continue
    sup=m.group(3)
    if '.' not in sup:
      im=re.search(r'^\s*import\s+([\w.]+\.%s)\s*;'%sup,s,re.M)
      sup=im.group(1) if im else pkg+'.'+sup
    fq=pkg+'.'+m.group(2)
    if 'src/main/java/src/' in p: continue
    info[fq]=(sup,bool(m.group(1)),p)
ROOTS={'Activity':['android.app.Activity','android.support.v4.app.FragmentActivity','android.support.v7.app.AppCompatActivity','android.app.ListActivity','android.preference.PreferenceActivity','com.tencent.tinker.lib.service.DefaultTinkerResultService'],
 'Service':['android.app.Service','android.app.IntentService','com.tencent.tinker.lib.service.DefaultTinkerResultService','android.service.notification.NotificationListenerService','android.accessibilityservice.AccessibilityService','android.support.v4.app.JobIntentService'],
 'Receiver':['android.content.BroadcastReceiver','android.appwidget.AppWidgetProvider'],
 'Provider':['android.content.ContentProvider','android.support.v4.content.FileProvider']}
def kind(fq,seen=0):
  if seen>30: return None
  for k,rs in ROOTS.items():
    if fq in rs: return k
  if fq in info: return kind(info[fq][0],seen+1)
  for k,suf in (('Activity','Activity'),('Service','Service'),('Receiver','Receiver'),('Provider','Provider')):
    if fq.endswith(suf) and fq.startswith('com.netease'): return k
  return None
out=collections.defaultdict(list)
for fq,(sup,ab,p) in sorted(info.items()):
  if ab: continue
  k=kind(sup)
  if k: out[k].append(fq)
for k,v in out.items(): print(k,len(v))
import json; json.dump(out,open('/work/tools/gen/components.json','w'),indent=0)
