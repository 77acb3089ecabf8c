import os,re,collections,json
SRC='/work/main/src/main/java'
TYPE={'ActionBarIconIds':'drawable','AnimIds':'anim','ColorIds':'color','DimenIds':'dimen','IdRes2':'id','LayoutRes2':'layout','StringIds':'string','StyleableIds':'styleable','array':'array','style':'style','DrawableIds':'drawable','color':'color','id':'id','string':'string','drawable':'drawable','layout':'layout','dimen':'dimen','anim':'anim','styleable':'styleable','integer':'integer','attr':'attr','bool':'bool','LayoutIds':'layout','IdIds':'id','AttrIds':'attr'}
use={'com.netease.resource':collections.defaultdict(set),'com.netease.res':collections.defaultdict(set)}
for d,_,fs in os.walk(SRC):
  for f in fs:
    if not f.endswith(('.java','.kt')): continue
    s=open(os.path.join(d,f),encoding='utf-8',errors='replace').read()
    for pk in use:
      if re.search(r'import %s\.ResourceIds\b'%re.escape(pk),s) or re.search(r'%s\.ResourceIds\.'%re.escape(pk),s):
        for n,m in re.findall(r'\bResourceIds\.(\w+)\.(\w+)',s): use[pk][n].add(m)
extra=collections.defaultdict(set)
for pk,u in use.items():
  out=['package %s;'%pk,'','/**',' * Resource ids of the app grouped by kind. Each field reads the generated R, so the values follow the',' * resources that aapt builds from res/.',' */','public final class ResourceIds {']
  for n in sorted(u):
    t=TYPE[n]; names=sorted(u[n])
    if t=='styleable':
      roots=set(x.split('_')[0] for x in names if '_' in x and x[0].isupper())|set(x for x in names if '_' not in x)
      names=sorted(set(names)|roots)
    out.append('')
    out.append('    public static final class %s {'%n)
    for m in names:
      extra[t].add(m)
      arr=t=='styleable' and '_' not in m
      out.append('        public static final %s %s = R.%s.%s;'%('int[]' if arr else 'int',m,t,m))
    out.append('    }')
  out.append('}')
  p=SRC+'/'+pk.replace('.','/')+'/ResourceIds.java'
  os.makedirs(os.path.dirname(p),exist_ok=True)
  open(p,'w').write('\n'.join(out)+'\n')
json.dump({t:sorted(v) for t,v in extra.items()},open('/work/tools/gen/extra_refs.json','w'))
