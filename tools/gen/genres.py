#!/usr/bin/env python3
"""Writes placeholder resources for every R.<type>.<name> the code uses that no AAR defines.
Never overwrites a file that exists (hand-written resources win)."""
import os,re,json,glob,zlib,struct,hashlib,collections,html
MAIN='/work/main'; RES=MAIN+'/src/main/res'; SRC=MAIN+'/src/main/java'
refs={t:set(v) for t,v in json.load(open('/work/tools/gen/refs.json')).items()}
pins=json.load(open('/work/tools/gen/pins.json'))
for t,v in json.load(open('/work/tools/gen/extra_refs.json')).items(): refs.setdefault(t,set()).update(v)
# R2.Id entries of type 0x0a are integers
ints={n:v for n,v in pins['id'].items() if (v>>16)&0xff==0x0a}
for n in ints: del pins['id'][n]
pins['integer']=ints
for t,d in pins.items():
  if t!='styleable': refs.setdefault(t,set()).update(d)
# names the AARs define
aar=collections.defaultdict(set)
for f in glob.glob(MAIN+'/target/aar/*/R.txt'):
  for line in open(f):
    p=line.split()
    if len(p)>=3: aar[p[1]].add(p[2])
def h(name,salt=''):
  return hashlib.md5((salt+name).encode()).digest()
def dark(name):
  b=h(name,'c'); return '#FF%02X%02X%02X'%tuple(0x20+x%0x70 for x in b[:3])
def light(name):
  b=h(name,'l'); return '#FF%02X%02X%02X'%tuple(0xC0+x%0x3f for x in b[:3])
def mid(name):
  b=h(name,'d'); return tuple(0x40+x%0x90 for x in b[:3])
def png(path,rgb,w=8,hh=8):
  raw=b''.join(b'\0'+bytes(rgb)*w for _ in range(hh))
  def chunk(t,d): return struct.pack('>I',len(d))+t+d+struct.pack('>I',zlib.crc32(t+d)&0xffffffff)
  data=b'\x89PNG\r\n\x1a\n'+chunk(b'IHDR',struct.pack('>IIBBBBB',w,hh,8,2,0,0,0))+chunk(b'IDAT',zlib.compress(raw,9))+chunk(b'IEND',b'')
  open(path,'wb').write(data)
VALID=re.compile(r'^[a-z][a-z0-9_]*$')
def need(t): return sorted(n for n in refs.get(t,()) if n not in aar.get(t,()))
os.makedirs(RES+'/values',exist_ok=True)
def wvalues(fname,items):
  p=RES+'/values/'+fname; k=2
  if not items: return
  while os.path.exists(p): p=RES+'/values/'+fname[:-4]+'_%d.xml'%k; k+=1
  open(p,'w').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'+''.join('    '+i+'\n' for i in items)+'</resources>\n')
# already defined by hand-written values files
defined=collections.defaultdict(set)
for f in glob.glob(RES+'/values*/*.xml'):
  s=open(f).read()
  for tag,n in re.findall(r'<(string|color|dimen|integer|bool|item type="id"|style|declare-styleable|attr|string-array|integer-array|array|plurals|drawable)\s[^>]*?name="([^"]+)"',s):
    t={'item type="id"':'id','string-array':'array','integer-array':'array','declare-styleable':'styleable'}.get(tag,tag)
    defined[t].add(n)
for d in glob.glob(RES+'/*'):
  t=os.path.basename(d).split('-')[0]
  if t!='values':
    for f in os.listdir(d): defined[t].add(f.split('.')[0])
def todo(t): return [n for n in need(t) if n not in defined[t]]
wvalues('gen_ids.xml',['<item type="id" name="%s"/>'%n for n in sorted(set(todo('id'))|(set(pins['id'])-defined['id']))])
wvalues('gen_strings.xml',['<string name="%s">%s</string>'%(n,n) for n in todo('string')])
wvalues('gen_colors.xml',['<color name="%s">%s</color>'%(n,light(n) if re.search('bg|background|backageground',n) else dark(n)) for n in todo('color')])
def dimen(n):
  m=re.search(r'(\d+)(?:_?(dp|sp|px))?$',n)
  if m and not re.match(r'^[a-z]\w?\d*$',n) and int(m.group(1))<500: return m.group(1)+(m.group(2) or 'dp')
  return '12dp'
wvalues('gen_dimens.xml',['<dimen name="%s">%s</dimen>'%(n,dimen(n)) for n in todo('dimen')])
wvalues('gen_integers.xml',['<integer name="%s">1</integer>'%n for n in todo('integer')])
wvalues('gen_bools.xml',['<bool name="%s">false</bool>'%n for n in todo('bool')])
# arrays by use
allsrc={}
for d,_,fs in os.walk(SRC):
  for f in fs:
    if f.endswith(('.java','.kt')): allsrc[os.path.join(d,f)]=open(os.path.join(d,f),encoding='utf-8',errors='replace').read()
big='\n'.join(allsrc.values())
arr=[]
for n in todo('array'):
  if re.search(r'getIntArray\(\s*R\.array\.%s\b'%n,big): arr.append('<integer-array name="%s"><item>0</item></integer-array>'%n)
  elif re.search(r'obtainTypedArray\(\s*R\.array\.%s\b'%n,big): arr.append('<array name="%s"><item>%s</item></array>'%(n,n))
  else: arr.append('<string-array name="%s"><item>%s</item></string-array>'%(n,n))
wvalues('gen_arrays.xml',arr)
# styles
st=[]
for n in todo('style'):
  ctx=' '.join(re.findall(r'.{0,60}R\.style\.%s\b.{0,10}'%n,big))
  if re.search(r'Theme|theme',n) or re.search(r'setTheme|ContextThemeWrapper',ctx): par='Theme.AppCompat.Light.NoActionBar'
  elif re.search(r'Dialog|setStyle|PopupWindow|dialog',n+ctx): par='Theme.AppCompat.Light.Dialog'
  else: par=''
  st.append('<style name="%s"%s/>'%(n,' parent="%s"'%par if par else ''))
wvalues('gen_styles.xml',st)
# drawables: PNGs (values for names not valid as file names)
os.makedirs(RES+'/drawable',exist_ok=True)
dv=[]
for n in todo('drawable'):
  if VALID.match(n): png(RES+'/drawable/%s.png'%n,mid(n))
  else: dv.append('<drawable name="%s">#%02X%02X%02X</drawable>'%((n,)+mid(n)))
wvalues('gen_drawables.xml',dv)
# anims
os.makedirs(RES+'/anim',exist_ok=True)
for n in todo('anim'):
  if 'rotate' in n or 'loading' in n: body='<rotate xmlns:android="http://schemas.android.com/apk/res/android" android:duration="1000" android:fromDegrees="0" android:toDegrees="360" android:pivotX="50%" android:pivotY="50%" android:repeatCount="infinite"/>'
  else:
    fr,to=('1.0','0.0') if 'out' in n else ('1.0','1.0')
    body='<alpha xmlns:android="http://schemas.android.com/apk/res/android" android:duration="300" android:fromAlpha="%s" android:toAlpha="%s"/>'%(fr,to)
  open(RES+'/anim/%s.xml'%n,'w').write('<?xml version="1.0" encoding="utf-8"?>\n'+body+'\n')
os.makedirs(RES+'/menu',exist_ok=True)
for n in todo('menu'):
  open(RES+'/menu/%s.xml'%n,'w').write('<?xml version="1.0" encoding="utf-8"?>\n<menu xmlns:android="http://schemas.android.com/apk/res/android"/>\n')
# styleables + attrs
names=sorted(refs.get('styleable',()))
roots=[n for n in names if not any(n.startswith(o+'_') for o in names if o!=n)]
roots=sorted(set(r.split('_')[0] if r[0].isupper() and '_' in r else r for r in roots))
names=sorted(set(names)|set(roots))
fmt_of={'getColor':'color|reference','getColorStateList':'color|reference','getDimension':'dimension|reference','getDimensionPixelSize':'dimension|reference','getDimensionPixelOffset':'dimension|reference','getBoolean':'boolean|reference','getInt':'integer|reference','getInteger':'integer|reference','getFloat':'float|reference','getString':'string|reference','getText':'string|reference','getResourceId':'reference','getDrawable':'reference|color','getLayoutDimension':'dimension|reference'}
attrs={}; sty=collections.defaultdict(list)
for n in names:
  if n in roots: sty[n]; continue
  r=max((o for o in roots if n.startswith(o+'_')),key=len)
  a=n[len(r)+1:]
  if a.startswith('android_'): sty[r].append('android:'+a[8:]); continue
  sty[r].append(a)
  m=re.search(r'\.(get\w+)\(\s*R\.styleable\.%s\b'%n,big)
  f=fmt_of.get(m.group(1),'reference|string|integer|boolean|color|float|dimension') if m else 'reference|string|integer|boolean|color|float|dimension'
  if a in attrs and attrs[a]!=f: f='reference|string|integer|boolean|color|float|dimension'
  attrs[a]=f
for n in pins.get('attr',{}): attrs.setdefault(n,'reference|string|integer|boolean|color|float|dimension')
items=['<attr name="%s" format="%s"/>'%(a,f) for a,f in sorted(attrs.items()) if a not in aar['attr'] and a not in defined['attr']]
for s,al in sorted(sty.items()):
  if s in aar['styleable'] or s in defined['styleable']: continue
  items.append('<declare-styleable name="%s">'%s+''.join('<attr name="%s"/>'%a for a in al)+'</declare-styleable>')
wvalues('gen_attrs.xml',items)
# public.xml pins
pub=[]
for t,d in sorted(pins.items()):
  if t=='styleable': continue
  for n,v in sorted(d.items(),key=lambda x:x[1]): pub.append('<public type="%s" name="%s" id="0x%08x"/>'%(t,n,v))
if not os.path.exists(RES+'/values/public.xml'): wvalues('public.xml',pub)
print('done')
