#!/usr/bin/env python3
"""Placeholder layouts: for each R.layout.x the code uses, a root with the views the inflating file looks up."""
import os,re,json,collections,glob
MAIN='/work/main'; RES=MAIN+'/src/main/res/layout'; SRC=MAIN+'/src/main/java'
refs=json.load(open('/work/tools/gen/refs.json'))
refs['layout']=sorted(set(refs['layout'])|set(json.load(open('/work/tools/gen/extra_refs.json')).get('layout',[]))|set(json.load(open('/work/tools/gen/pins.json'))['layout']))
aar=set()
for f in glob.glob(MAIN+'/target/aar/*/R.txt'):
  for line in open(f):
    p=line.split()
    if len(p)>=3 and p[1]=='layout': aar.add(p[2])
classes={}  # simple FQ -> path
for d,_,fs in os.walk(SRC):
  for f in fs:
    if f.endswith('.java'):
      rel=os.path.relpath(os.path.join(d,f),SRC)[:-5].replace('/','.'); classes[rel]=os.path.join(d,f)
for d,_,fs in os.walk(MAIN+'/stubs'):
  for f in fs:
    if f.endswith('.java'): classes[os.path.relpath(os.path.join(d,f),MAIN+'/stubs')[:-5].replace('/','.')]=1
SHORT={'View','ViewStub','SurfaceView','TextureView'}
AW=set('TextView EditText Button ImageView ImageButton LinearLayout RelativeLayout FrameLayout ListView GridView ScrollView HorizontalScrollView ProgressBar SeekBar CheckBox RadioButton RadioGroup Switch ToggleButton VideoView WebView ViewFlipper ViewSwitcher ViewAnimator TextSwitcher ImageSwitcher CheckedTextView Space Chronometer RatingBar AbsoluteLayout TableLayout TableRow GridLayout AutoCompleteTextView ExpandableListView Spinner TabHost TabWidget Gallery CompoundButton'.split())
def resolve(t,s,pkg):
  t=t.split('<')[0].strip()
  if t in SHORT or t in AW: return t
  if t=='ViewGroup': return 'FrameLayout'
  if t=='AbsListView' or t=='AdapterView': return 'ListView'
  if '.' in t and (t in classes or t.startswith('android.')): return t
  m=re.search(r'^\s*import\s+([\w.]+\.%s)\s*;'%re.escape(t),s,re.M)
  fq=m.group(1) if m else (pkg+'.'+t if pkg+'.'+t in classes else None)
  if not fq: return 'View'
  if fq.startswith('android.widget.') or fq.startswith('android.view.'): return resolve(fq.split('.')[-1],'',pkg)
  p=classes.get(fq)
  if p and p!=1:
    c=open(p,encoding='utf-8',errors='replace').read()
    if re.search(r'\b(interface|abstract\s+class)\s+%s\b'%t,c): return 'View'
  return fq
lay=collections.defaultdict(dict); root={}
for d,_,fs in os.walk(SRC):
  for f in fs:
    if not f.endswith('.java'): continue
    s=open(os.path.join(d,f),encoding='utf-8',errors='replace').read()
    ls=set(re.findall(r'(?<![\w.])R\.layout\.(\w+)',s))
    if not ls: continue
    m=re.search(r'^\s*package\s+([\w.]+)',s,re.M); pkg=m.group(1) if m else ''
    ids={}
    for t,i in re.findall(r'\(\s*([A-Z][\w.]*(?:<[^>]*>)?)\s*\)\s*[\w.()]*?\(\s*(?:[\w.]+,\s*)?R\.id\.(\w+)\s*\)',s): ids[i]=t
    for t,i in re.findall(r'\b([A-Z][\w.]*(?:<[^>]*>)?)\s+\w+\s*=\s*(?:\([^)]*\)\s*)?[\w.()]*?\(\s*(?:[\w.]+,\s*)?R\.id\.(\w+)\s*\)',s): ids.setdefault(i,t)
    for v,i in re.findall(r'\b(\w+)\s*=\s*(?:\([^)]*\)\s*)?[\w.()]*?\(\s*(?:[\w.]+,\s*)?R\.id\.(\w+)\s*\)',s):
      if i in ids: continue
      m=re.search(r'\b([A-Z][\w.]*(?:<[^>]*>)?)\s+%s\s*[;=,)]'%re.escape(v),s)
      if m: ids[i]=m.group(1)
    for i in re.findall(r'R\.id\.(\w+)',s): ids.setdefault(i,'View')
    for l in ls:
      for i,t in ids.items(): lay[l].setdefault(i,resolve(t,s,pkg))
    for t,l in re.findall(r'\(\s*([A-Z][\w.]*)\s*\)\s*[\w.()]*?inflate\(\s*R\.layout\.(\w+)',s): root[l]=resolve(t,s,pkg)
os.makedirs(RES,exist_ok=True); n=0
pinned=set(json.load(open('/work/tools/gen/pins.json'))['layout'])
for l in sorted(refs.get('layout',[])):
  p=RES+'/%s.xml'%l
  if l in aar or os.path.exists(p): continue
  r=root.get(l,'FrameLayout')
  if r=='View' or r in ('TextView','ImageView','EditText','Button','ImageButton','ProgressBar'):
    body='<%s xmlns:android="http://schemas.android.com/apk/res/android"\n    android:layout_width="match_parent"\n    android:layout_height="wrap_content" />\n'%r
  else:
    kids=''.join('    <%s\n        android:id="@+id/%s"\n        android:layout_width="wrap_content"\n        android:layout_height="wrap_content" />\n'%(t,i) for i,t in sorted(lay[l].items()))
    body='<%s xmlns:android="http://schemas.android.com/apk/res/android"\n    android:layout_width="match_parent"\n    android:layout_height="match_parent">\n%s</%s>\n'%(r,kids,r)
  open(p,'w').write('<?xml version="1.0" encoding="utf-8"?>\n'+body); n+=1
print('layouts',n)
