#!/usr/bin/env python3
"""Give the generic <View android:id="@+id/x"> elements of res/layout the type the code casts/assigns view x to.
Only the tag of generic View elements is rewritten (and elements this script typed before, listed in
typeviews.json, so a later run can upgrade them once their class compiles). Usage: typeviews.py [-v]"""
import os, re, sys, json, glob, subprocess, collections
MAIN = os.environ.get('ROOT_MAIN', '/work/main')
RES = MAIN + '/src/main/res/layout'
SRCS = [MAIN + '/src/main/java', MAIN + '/stubs']
REC = '/work/tools/gen/typeviews.json'
CP = '/work/tools/cp.txt'
COMPILED = '/work/tools/last/compiled.txt'
KTEX = '/work/tools/kt-excluded.txt'
VERBOSE = '-v' in sys.argv

# ---------- project sources ----------
files = {}      # path -> text
proj = {}       # fqn (dots, nested too) -> dict(path, kind, sup (simple text), nested, static, ctor, pkg)
for root in SRCS:
    for d, _, fs in os.walk(root):
        for f in fs:
            if f.endswith('.java') or f.endswith('.kt'):
                p = os.path.join(d, f)
                files[p] = open(p, encoding='utf-8', errors='replace').read()

def strip_comments(s):
    """blank comments and the insides of string/char literals (offsets kept)"""
    def bl(m):
        g = m.group(0)
        if g[0] in '"\'': return g[0] + re.sub(r'[^\n]', ' ', g[1:-1]) + g[-1]
        return re.sub(r'[^\n]', ' ', g)
    return re.sub(r'/\*.*?\*/|//[^\n]*|"(?:\\.|[^"\\\n])*"|\'(?:\\.|[^\'\\\n])+\'', bl, s, flags=re.S)

CLS_J = re.compile(r'^([ \t]*)((?:(?:public|protected|private|static|final|abstract|sealed|non-sealed|strictfp)\s+|@\w+(?:\([^)]*\))?\s+)*)(class|interface|@interface|enum)\s+(\w+)((?:\s*<(?:[^<>]|<(?:[^<>]|<[^<>]*>)*>)*>)?)([^{]*)\{', re.M)
CLS_K = re.compile(r'^([ \t]*)((?:(?:public|internal|private|protected|open|abstract|sealed|data|inner|final|annotation|enum)\s+)*)(class|interface|object)\s+(\w+)([^{\n]*)', re.M)
for p, s in files.items():
    m = re.search(r'^\s*package\s+([\w.]+)', s, re.M)
    pkg = m.group(1) if m else ''
    c = strip_comments(s)
    if p.endswith('.java'):
        # enclosing classes of each declaration, from the class bodies' braces
        body_start = {}
        for m in CLS_J.finditer(c):
            body_start[m.end() - 1] = m.group(4)
        opens = []; encl = {}
        dp = sorted(m.start() for m in CLS_J.finditer(c))
        for bm in re.finditer(r'[{}]', c):
            i = bm.start()
            while dp and dp[0] < i:
                encl[dp.pop(0)] = [x for x in opens if x]
            if c[i] == '{':
                opens.append(body_start.get(i))
            elif opens:
                opens.pop()
        for d_ in dp: encl[d_] = []
        for m in CLS_J.finditer(c):
            mods, kind, name, rest = m.group(2), m.group(3), m.group(4), m.group(6)
            outer = encl.get(m.start(), [])
            fq = '.'.join([pkg] + outer + [name]) if pkg else '.'.join(outer + [name])
            k = 'interface' if kind in ('interface', '@interface') else ('enum' if kind == 'enum' else ('abstract' if re.search(r'\babstract\b', mods) else 'class'))
            sm = re.search(r'\bextends\s+([\w.]+)', rest) if kind == 'class' else None
            ctor = bool(re.search(r'\bpublic\s+%s\s*\(\s*(?:final\s+)?(?:@\w+\s+)*(?:android\.content\.)?Context\s+\w+\s*,\s*(?:final\s+)?(?:@\w+\s+)*(?:android\.util\.)?AttributeSet\s+\w+\s*\)' % name, c))
            proj[fq] = dict(path=p, kind=k, sup=sm.group(1) if sm else None, nested=bool(outer), static=bool(re.search(r'\bstatic\b', mods)) or not outer,
                            ctor=ctor, pkg=pkg, outer=outer, name=name)
    else:
        for m in CLS_K.finditer(c):
            ind, mods, kind, name, rest = m.groups()
            nested = len(ind) > 0
            outer = []
            if nested:  # find enclosing top-level class (one level is enough here)
                prev = [x for x in CLS_K.finditer(c[:m.start()]) if x.group(1) == '']
                if prev: outer = [prev[-1].group(4)]
            fq = '.'.join([pkg] + outer + [name])
            k = 'interface' if kind == 'interface' else ('abstract' if re.search(r'\b(abstract|sealed)\b', mods) else ('object' if kind == 'object' else 'class'))
            sm = re.search(r':\s*([\w.]+)\s*\(', rest) or re.search(r'\)\s*:\s*([\w.]+)\s*\(', rest)
            ctor = bool(re.search(r'(?:constructor\s*\(|class\s+%s\s*(?:@JvmOverloads\s+)?(?:constructor\s*)?\()\s*(?:\w+\s*:\s*Context\s*\??\s*,\s*\w+\s*:\s*AttributeSet\s*\??)' % name, c[m.start():]))
            proj[fq] = dict(path=p, kind=k, sup=sm.group(1) if sm else None, nested=bool(outer), static=not re.search(r'\binner\b', mods),
                            ctor=ctor, pkg=pkg, outer=outer, name=name)

compiled = None
if os.path.exists(COMPILED):
    compiled = set(MAIN + '/' + l.strip() for l in open(COMPILED) if l.strip() and not l.startswith('/'))
    if not compiled: compiled = None
ktex = set()
if os.path.exists(KTEX):
    ktex = set(l.strip() for l in open(KTEX) if l.strip())

def available(fq):
    i = proj[fq]; p = i['path']
    if p.endswith('.kt'):
        return not any(p.endswith('/' + k) for k in ktex)
    return compiled is None or p in compiled

# ---------- library classes (javap) ----------
lib = {}   # fqn -> dict(kind, sup, ctor) or None if unknown
cp = open(CP).read().strip() if os.path.exists(CP) else ''
def javap(names):
    names = [n for n in names if n not in lib]
    if not names: return
    for n in names: lib[n] = None
    for i in range(0, len(names), 200):
        chunk = names[i:i + 200]
        r = subprocess.run(['javap', '-public', '-cp', cp] + chunk, capture_output=True, text=True)
        out = r.stdout
        for blk in re.split(r'(?m)^(?=Compiled from|(?:public |protected |final |abstract )*(?:class|interface) )', out):
            h = re.search(r'^((?:[\w]+ )*)(class|interface) ([\w.$]+)(?:<.*?>)?(?: extends ([\w.$]+))?', blk, re.M)
            if not h: continue
            fq = h.group(3).replace('$', '.')
            if fq not in lib and h.group(3) not in lib: continue
            kind = 'interface' if h.group(2) == 'interface' else ('abstract' if 'abstract' in h.group(1) else 'class')
            ctor = bool(re.search(r'public %s\(android\.content\.Context, android\.util\.AttributeSet\);' % re.escape(h.group(3)), blk))
            lib[fq] = dict(kind=kind, sup=(h.group(4) or '').replace('$', '.') or None, ctor=ctor, nested='$' in h.group(3), static=True)

import zipfile
libnames = set()   # dotted names of the classes in the class path's jars/dirs ($ -> .)
for e in cp.split(':'):
    try:
        if e.endswith('.jar') and os.path.exists(e):
            for n in zipfile.ZipFile(e).namelist():
                if n.endswith('.class'): libnames.add(n[:-6].replace('/', '.').replace('$', '.'))
        elif os.path.isdir(e):
            for d, _, fs in os.walk(e):
                for f in fs:
                    if f.endswith('.class'): libnames.add(os.path.relpath(os.path.join(d, f), e)[:-6].replace('/', '.').replace('$', '.'))
    except Exception:
        pass

def prefetch(names):
    """javap the library classes named and all their superclasses, a batch per level"""
    todo = set(n for n in names if n not in proj and n in libnames and n not in lib)
    while todo:
        javap(sorted(todo))
        todo = set(i['sup'] for i in (lib.get(n) for n in todo) if i and i['sup'])
        todo = set(n for n in todo if n not in lib and n in libnames)

def info(fq):
    if fq in proj: return proj[fq]
    if fq not in libnames: return None
    if fq not in lib: javap([fq])
    return lib.get(fq)

# ---------- type resolution within a file ----------
ANDROID_DEFAULT = ['android.view.', 'android.widget.', 'android.webkit.']
def file_ctx(p, s):
    m = re.search(r'^\s*package\s+([\w.]+)', s, re.M)
    pkg = m.group(1) if m else ''
    imps = dict((x.split('.')[-1], x) for x in re.findall(r'^\s*import\s+([\w.]+)\s*;?\s*$', s, re.M))
    wild = re.findall(r'^\s*import\s+([\w.]+)\.\*\s*;?', s, re.M)
    local = [fq for fq, i in proj.items() if i['path'] == p]
    return dict(pkg=pkg, imps=imps, wild=wild, local=local)

def resolve(t, ctx):
    t = re.sub(r'<.*', '', t).strip().rstrip('?')
    if not t: return None
    parts = t.split('.')
    if t in proj: return t
    if parts[0][:1].islower() and len(parts) > 1:  # qualified
        return t if t in libnames else None
    head, rest = parts[0], parts[1:]
    cands = []
    for fq in ctx['local']:  # nested class declared in this file
        if fq.endswith('.' + head): cands.append(fq)
    if head in ctx['imps']: cands.append(ctx['imps'][head])
    if ctx['pkg']: cands.append(ctx['pkg'] + '.' + head)
    for w in ctx['wild']: cands.append(w + '.' + head)
    for a in ANDROID_DEFAULT: cands.append(a + head)
    for c in cands:
        fq = '.'.join([c] + rest)
        if fq in proj: return fq
    for c in cands:
        fq = '.'.join([c] + rest)
        if c.startswith(ctx['pkg'] + '.') and not (c in ctx['imps'].values()) and ctx['pkg'] and not c.startswith('android.'):
            continue  # same package but not a project class: skip library lookup
        if fq in libnames: return fq
    return None

def super_of(fq, i):
    s = i.get('sup')
    if not s: return 'android.view.View' if fq != 'android.view.View' and fq in proj and False else None
    if fq in proj:
        p = i['path']
        return resolve(s, file_ctx(p, files[p]))
    return s

_anc = {}
def ancestors(fq):
    if fq in _anc: return _anc[fq]
    out = [fq]; cur = fq; seen = {fq}
    while True:
        i = info(cur)
        if not i: break
        s = super_of(cur, i)
        if not s or s in seen or s == 'java.lang.Object': break
        out.append(s); seen.add(s); cur = s
    _anc[fq] = out
    return out

def is_view(fq):
    return 'android.view.View' in ancestors(fq)

ABSTRACT_MAP = {'android.view.ViewGroup': 'android.widget.FrameLayout', 'android.widget.AbsListView': 'android.widget.ListView',
                'android.widget.AdapterView': 'android.widget.ListView', 'android.widget.CompoundButton': 'android.widget.CheckBox',
                'android.widget.AbsSeekBar': 'android.widget.SeekBar', 'android.widget.AbsSpinner': 'android.widget.Spinner',
                'android.widget.AdapterViewAnimator': 'android.widget.ViewFlipper'}
SKIP = {'android.view.ViewStub'}

def inflatable(fq):
    """fq itself usable as a layout tag at run time?"""
    if fq in SKIP: return False
    i = info(fq)
    if not i or i['kind'] != 'class' or not i['ctor']: return False
    if i.get('nested') and not i.get('static'): return False
    if fq in proj and not available(fq): return False
    return True

def concretize(fq):
    """nearest type at/above fq that can be inflated (ancestors stay cast-compatible)."""
    for a in ancestors(fq):
        if a == 'android.view.View': return None
        if a in ABSTRACT_MAP: return ABSTRACT_MAP[a]
        if inflatable(a): return a
    return None

def tag_for(fq):
    i = info(fq)
    if fq.startswith(('android.widget.', 'android.webkit.', 'android.view.')) and fq.count('.') == 2:
        return '<' + fq.split('.')[-1]
    if i and i.get('nested'):
        if fq in proj:
            pi = proj[fq]
            bin_name = '.'.join(([pi['pkg']] if pi['pkg'] else []) + [pi['outer'][0]]) + '$' + '$'.join(pi['outer'][1:] + [pi['name']])
        else:
            bin_name = None
            parts = fq.split('.')
            for k in range(len(parts) - 1, 0, -1):
                cand = '.'.join(parts[:k]) + '$' + '$'.join(parts[k:])
                if subprocess.run(['javap', '-cp', cp, cand], capture_output=True).returncode == 0:
                    bin_name = cand; break
            if not bin_name: return None
        return '<view class="%s"' % bin_name
    return '<' + fq

# ---------- scan the code for look-ups ----------
LOOKUP = re.compile(r'\b(?P<fn>[A-Za-z_]\w*)\s*(?:<\s*(?P<gen>[\w.]+)\s*>\s*)?\(\s*(?:[^(),;]*?,\s*)?(?P<holder>(?:\w+\.)*(?:id|Id\w*))\.(?P<name>\w+)\s*\)')
FN_OK = re.compile(r'^(find\w*|get\w*View|view|bindView|\$)$')
FN_NO = {'findItem', 'findFragmentById', 'findFragmentByTag', 'findViewWithTag', 'getItemView', 'findViewHolderForItemId'}
CHAIN = re.compile(r'(?:[\w$]+(?:\s*\((?:[^()]|\([^()]*\))*\))?\s*\.\s*)*$')
CAST = re.compile(r'\(\s*(?P<t>(?:[\w]+\.)*[A-Z]\w*)(?:\s*<[^()]*>)?\s*\)\s*$')
DECL = re.compile(r'(?:^|[\s(;{,])(?P<t>(?:\w+\.)*[A-Z]\w*(?:\s*<[^;=()]*>)?)\s+(?P<v>\w+)\s*=\s*$')
KDECL = re.compile(r'\b(?:val|var)\s+(?P<v>\w+)\s*:\s*(?P<t>(?:\w+\.)*[A-Z]\w*)\??\s*=\s*$')
ASSIGN = re.compile(r'(?:\bthis\s*\.\s*)?\b(?P<v>[a-zA-Z_]\w*)\s*(?<![=!<>+\-*/&|^%])=\s*$')
KAS = re.compile(r'^\s*as\??\s+(?P<t>(?:\w+\.)*[A-Z]\w*)')

lookups = collections.defaultdict(list)   # path -> [(name, fq-or-None, rawtype)]
layrefs = {}                              # path -> set(layout names)
decl_cache = {}
def decl_type(p, s, v):
    key = (p, v)
    if key in decl_cache: return decl_cache[key]
    ms = re.findall(r'(?:^|[\s(;{,])((?:\w+\.)*[A-Z]\w*)(?:\s*<[^;=()]*>)?\s+%s\s*[;=,)]' % re.escape(v), s)
    km = re.findall(r'\b(?:val|var)\s+%s\s*:\s*((?:\w+\.)*[A-Z]\w*)' % re.escape(v), s)
    t = (ms or km or [None])[0] or multi_decl_type(s, v)
    decl_cache[key] = t
    return t

MULTI = re.compile(r'\s*(?:(?:@[\w.]+|public|protected|private|static|final|transient|volatile)\s+)*(?P<t>(?:\w+\.)*[A-Z]\w*)(?:\s*<[^;=]*>)?'
                   r'\s+\w+(?:\s*=[^,;]*)?(?:\s*,\s*\w+(?:\s*=[^,;]*)?)*\s*')
def multi_decl_type(s, v):
    """declared type of v named after the first variable of a declaration: `Type<G> a, b = x, v;` (field or local)"""
    for m in re.finditer(r',\s*%s\s*[;,=]' % re.escape(v), s):
        st = s[:m.start()]
        head = st[max(st.rfind(';'), st.rfind('{'), st.rfind('}')) + 1:]
        while True:   # drop bracketed parts of initialisers (their commas)
            h2 = re.sub(r'\([^()]*\)', '', head)
            if h2 == head: break
            head = h2
        mm = MULTI.fullmatch(head)
        if mm: return mm.group('t')
    return None

for p, s0 in files.items():
    s = strip_comments(s0)
    layrefs[p] = set(n for h, n in re.findall(r'((?:\w+\.)*(?:layout|Layout\w*))\.(\w+)\b', s) if not h.startswith('android.R') and re.search(r'(^|\.)(R\.layout|\w+\.layout|LayoutRes\w*)$', h))
    if 'id.' not in s and 'Id' not in s: continue
    ctx = None
    for m in LOOKUP.finditer(s):
        fn, holder, name = m.group('fn'), m.group('holder'), m.group('name')
        if fn in FN_NO or not FN_OK.match(fn): continue
        if holder.startswith('android.R') or not re.search(r'(^|\.)(R\.id|\w+\.Id\w*|ResourceIds\.id)$', holder):
            continue
        if ctx is None: ctx = file_ctx(p, s0)
        after = s[m.end():m.end() + 60]
        t = None
        if m.group('gen'):
            t = m.group('gen')
        else:
            km = KAS.match(after)
            if km: t = km.group('t')
        if t is None and not re.match(r'\s*[.\[]', after):
            pre = s[max(0, m.start() - 400):m.start()]
            cm = CHAIN.search(pre)
            pre = pre[:cm.start()]
            mm = CAST.search(pre)
            if mm and mm.group('t') not in ('String', 'Integer', 'Object', 'Long', 'Boolean'):
                t = mm.group('t')
            else:
                mm = DECL.search(pre) or KDECL.search(pre)
                if mm and mm.group('t').split('<')[0].strip() not in ('return', 'new', 'else'):
                    t = mm.group('t')
                else:
                    mm = ASSIGN.search(pre)
                    if mm:
                        t = decl_type(p, s, mm.group('v'))
        if not t: continue
        fq = resolve(t, ctx)
        lookups[p].append((name, fq, t))

# ---------- decide per layout ----------
need = set(fq for ls in lookups.values() for _, fq, _ in ls if fq)
for fq in list(need):   # the library class each project class's line of supers reaches
    seen = set()
    while fq in proj and fq not in seen:
        seen.add(fq); fq = super_of(fq, proj[fq])
    if fq: need.add(fq)
prefetch(need | set(ABSTRACT_MAP.values()))

by_layout = collections.defaultdict(lambda: collections.defaultdict(set))
glob_ids = collections.defaultdict(set)
raw_of = collections.defaultdict(set)
for p, ls in lookups.items():
    for name, fq, t in ls:
        raw_of[name].add((t, fq))
        if fq is None: continue
        glob_ids[name].add(fq)
        for l in layrefs.get(p, ()):
            by_layout[l][name].add(fq)

why = {}
def useful(types, name):
    """the view classes among the cast types (View itself, interfaces, unknown names dropped)"""
    ts = set()
    for fq in types:
        i = info(fq)
        if not i: why.setdefault(name, 'unknown class ' + fq); continue
        if i['kind'] == 'interface' or not is_view(fq):
            why.setdefault(name, 'only interface/non-view casts: ' + fq); continue
        if fq != 'android.view.View': ts.add(fq)
    return ts

def deepest_if_chain(ts):
    d = max(ts, key=lambda x: len(ancestors(x)))
    return d if all(o in ancestors(d) for o in ts) else None

def decide(ts, name):
    """ts: non-empty set of view classes. The most derived one if they form one line, else their
    deepest common ancestor (e.g. MyTextView + Button -> TextView); then the nearest inflatable class."""
    d = deepest_if_chain(ts)
    if d is None:
        lst = sorted(ts)
        d = next((a for a in ancestors(lst[0]) if all(a in ancestors(o) for o in lst[1:])), None)
        if not d or d == 'android.view.View':
            why[name] = 'incompatible casts: ' + ', '.join(sorted(ts)); return None
    c = concretize(d)
    if c is None:
        why[name] = 'ViewStub (left generic)' if d in SKIP else 'no inflatable class for ' + d
    elif c != d:
        why.setdefault(name + '#sub', '%s -> %s' % (d, c))
    return c

def choose(l, name):
    P = useful(by_layout.get(l, {}).get(name, ()), name)   # casts in files that use this layout
    G = useful(glob_ids.get(name, ()), name)               # casts anywhere
    if P: return decide(P, name)
    return decide(G, name) if G else None

rec = json.load(open(REC)) if os.path.exists(REC) else {}
newrec = {}
ELEM = re.compile(r'(<)(?P<tag>[\w.$]+|view\s+class="[^"]*")(?P<attrs>(?:\s[^<>]*?)?\sandroid:id="@\+?id/(?P<name>\w+)"[^<>]*?)(?P<end>/?>)', re.S)
count = 0; leftgen = collections.Counter(); nonself = 0; changed_files = 0
for f in sorted(glob.glob(RES + '/*.xml')):
    l = os.path.basename(f)[:-4]
    s = open(f, encoding='utf-8').read()
    r = rec.get(l, {})
    nr = {}
    def sub(m):
        global count, nonself
        tag, name = m.group('tag'), m.group('name')
        ours = r.get(name) is not None and ('<' + tag) == r.get(name)
        if tag != 'View' and not ours: return m.group(0)
        if m.group('end') != '/>':
            nonself += 1; return m.group(0)
        fq = choose(l, name)
        newtag = tag_for(fq) if fq else None
        if newtag is None:
            if raw_of.get(name) and not glob_ids.get(name):
                why.setdefault(name, 'unresolved type ' + ', '.join(sorted(t for t, q in raw_of[name])))
            leftgen[name] += 1
            newtag = '<View'
        if newtag != '<View':
            nr[name] = newtag
            if tag == 'View': count += 1
        return newtag + m.group('attrs') + m.group('end')
    s2 = ELEM.sub(sub, s)
    if nr: newrec[l] = nr
    if s2 != s:
        open(f, 'w', encoding='utf-8').write(s2); changed_files += 1
json.dump(newrec, open(REC, 'w'), indent=0, sort_keys=True)
cast_left = sorted(n for n in leftgen if n in raw_of)
print('typeviews: retyped %d views in %d files; %d typed by this script in total; %d generic views left (%d of them cast somewhere); %d non-self-closing skipped'
      % (count, changed_files, sum(len(v) for v in newrec.values()), sum(leftgen.values()), len(cast_left), nonself))
if VERBOSE:
    for n in cast_left:
        print('  left %s: %s | %s' % (n, why.get(n, '?'), sorted(set(t for t, q in raw_of[n]))))
    for k, v in sorted(why.items()):
        if k.endswith('#sub'): print('  substituted %s: %s' % (k[:-4], v))
