#!/usr/bin/env python3
"""Compile app/src/main/java with kotlinc + javac, outside Maven, and grow an exclude list until it compiles.

Pass 1 compiles with --start-exclude (default: nothing). After each pass every file that has an error
is added to the exclude list, and the next pass compiles again, until a pass is clean (kotlinc, then
javac over the .java files with kotlinc's classes on the class path) or --passes is reached.
javac runs only in a pass whose kotlinc step was clean (before that it has no Kotlin classes to see).

Needs the class paths and R classes of a prepared app module:
    mvn -o compile -Dkotlinc.skip=true -Dmaven.main.skip=true     (from the reactor root)
kotlinc gets the same flags as the pom (property kotlinc.args of app/pom.xml, the three -Xplugin jars).

usage: exclude-passes.py [--passes 6] [--xmx 8g] [--start-exclude FILE] [--work DIR] [--logs DIR]
                         [--write-exclude app/exclude.txt] [--errors-by-file FILE]
Writes per pass: LOGS/pass-N-kotlinc.log, pass-N-javac.log, pass-N-errors.tsv (file, count), pass-N-time.txt
"""
import argparse, collections, os, re, shutil, subprocess, sys, time

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
APP = os.path.join(ROOT, 'app')
SRC = os.path.join(ROOT, 'src', 'main', 'java')
TARGET = os.path.join(APP, 'target')

ap = argparse.ArgumentParser()
ap.add_argument('--passes', type=int, default=6)
ap.add_argument('--xmx', default='8g')
ap.add_argument('--start-exclude')
ap.add_argument('--work', default='target/exclude-passes')
ap.add_argument('--logs', default=os.path.join(ROOT, 'logs'))
ap.add_argument('--write-exclude')
ap.add_argument('--errors-by-file')
ap.add_argument('--max-crash-retries', type=int, default=300)
ap.add_argument('--cpus', help='e.g. 0,1 to pin kotlinc/javac to two cores (taskset)')
a = ap.parse_args()
a.logs, a.work = os.path.abspath(a.logs), os.path.abspath(a.work)
os.makedirs(a.logs, exist_ok=True)

pom = open(os.path.join(APP, 'pom.xml')).read()
kargs = re.search(r'<kotlinc.args>(.*?)</kotlinc.args>', pom, re.S).group(1).split()
cp_compile = open(os.path.join(TARGET, 'classpath', 'compile.txt')).read().strip()
cp_kotlinc = open(os.path.join(TARGET, 'classpath', 'kotlinc.txt')).read().strip()
plugins = [os.path.join(TARGET, 'kotlinc-plugins', j) for j in (
    'kotlin-compose-compiler-plugin-embeddable.jar', 'kotlin-serialization-compiler-plugin-embeddable.jar',
    'kotlin-parcelize-compiler.jar')]

# a private copy of the R classes stands in for app/target/classes, which after a Maven build also holds
# the app's own classes (and javac's R$*.class from src/main/java) and would change the results
r_classes = os.path.join(a.work, 'r-classes')
r_sources = [os.path.join(r, f) for r, _, fs in os.walk(os.path.join(TARGET, 'generated-sources', 'r')) for f in fs]
stamp = os.path.join(r_classes, '.stamp')
if not os.path.exists(stamp) or os.path.getmtime(stamp) < max(os.path.getmtime(f) for f in r_sources):
    shutil.rmtree(r_classes, ignore_errors=True); os.makedirs(r_classes)
    subprocess.check_call(['javac', '-J-Xmx2g', '-nowarn', '--release', '17', '-encoding', 'UTF-8', '-d', r_classes] + r_sources)
    open(stamp, 'w').close()
cp_compile = ':'.join(r_classes if e == os.path.join(TARGET, 'classes') else e for e in cp_compile.split(':'))

def read_list(p):
    return [l.strip() for l in open(p) if l.strip() and not l.startswith('#')] if p else []

all_files = sorted(os.path.relpath(os.path.join(r, f), SRC) for r, _, fs in os.walk(SRC) for f in fs)
import fnmatch
excluded = {f for pat in read_list(a.start_exclude) for f in ([pat] if '*' not in pat else fnmatch.filter(all_files, pat))}

# kotlinc CLI format, paths relative to the working directory (kotlinc runs in the pass's src folder)
K_ERR = re.compile(r'^(\S.*?\.(?:kt|java)):(\d+):(\d+): error: (?:\[(\w+)\] )?(.*)$')
K_ERR_NOLOC = re.compile(r'^(?:error|exception): (.*)$')
# compiler crashes name the file: FIR "Somewhere in file X.kt:", backend "File being compiled: X.kt"
K_CRASH_FILE = re.compile(r'(?:Somewhere in file|File being compiled:) (?:file://)?(\S+?\.kt)')
J_ERR = re.compile(r'^(/[^:]+\.java):(\d+): error: (.*)$')

def timed(cmd, log, cwd=None):
    """runs cmd under /usr/bin/time -v; returns (rc, seconds, peak RSS MB)"""
    tfile = log + '.time'
    pre = ['taskset', '-c', a.cpus] if a.cpus else []
    t0 = time.time()
    with open(log, 'w') as fh:
        rc = subprocess.call(['/usr/bin/time', '-v', '-o', tfile] + pre + cmd, stdout=fh, stderr=subprocess.STDOUT, cwd=cwd)
    secs = time.time() - t0
    rss = 0
    for l in open(tfile):
        if 'Maximum resident set size' in l:
            rss = int(l.split(':')[1]) // 1024
    os.remove(tfile)
    return rc, secs, rss

def kind_of_java(msg):
    m = re.match(r'([^:]+?)(?:\s*:|$)', msg)
    return (m.group(1) if m else msg)[:60]

summary = []
errors_first = None
crash_retries, crash_files = 0, []
n = 0
while n < a.passes:
    n += 1
    work = os.path.join(a.work, f'pass-{n}')
    shutil.rmtree(work, ignore_errors=True)
    src, kout, jout = (os.path.join(work, d) for d in ('src', 'kclasses', 'jclasses'))
    files = [f for f in all_files if f not in excluded]
    for f in files:
        d = os.path.join(src, os.path.dirname(f))
        os.makedirs(d, exist_ok=True)
        shutil.copy(os.path.join(SRC, f), os.path.join(src, f))
    os.makedirs(kout); os.makedirs(jout)
    nkt = sum(f.endswith('.kt') for f in files); njava = sum(f.endswith('.java') for f in files)

    argfile = os.path.join(work, 'kotlinc.args')
    with open(argfile, 'w') as fh:
        fh.write('\n'.join(['-d', kout, '-classpath', cp_compile] + kargs + ['-module-name', 'app']
                          + ['-Xplugin=' + p for p in plugins] + ['-Xrender-internal-diagnostic-names', src]) + '\n')
    klog = os.path.join(a.logs, f'pass-{n}-kotlinc.log')
    krc, ksecs, krss = timed(['java', f'-Xmx{a.xmx}', '-XX:+UseParallelGC', f'-Xlog:gc:file={klog}.gc',
                              '-cp', cp_kotlinc, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '@' + argfile], klog, cwd=src)
    per_file = collections.Counter(); kinds = collections.Counter(); noloc = []
    for line in open(klog, errors='replace'):
        line = line.rstrip('\n')
        m = K_ERR.match(line)
        if m:
            per_file[os.path.normpath(m.group(1))] += 1
            kinds['kotlinc ' + (m.group(4) or m.group(5)[:60])] += 1
        elif K_ERR_NOLOC.match(line):
            noloc.append(line)
    # a compiler crash stops kotlinc at the first file it cannot handle: exclude that file and compile
    # again within the same pass (crash retries are not counted as passes)
    if krc != 0 and not per_file:
        crashed = {os.path.relpath(m.group(1), src) if os.path.isabs(m.group(1)) else os.path.normpath(m.group(1))
                   for m in K_CRASH_FILE.finditer(open(klog, errors='replace').read())} - excluded
        if crashed and crash_retries < a.max_crash_retries:
            crash_retries += 1
            os.replace(klog, os.path.join(a.logs, f'pass-{n}-crash-{crash_retries}-kotlinc.log'))
            crash_files.extend(sorted(crashed))
            print(f'  pass {n}: kotlinc crashed [{ksecs:.0f}s] in {", ".join(sorted(crashed))}: excluded, retrying', flush=True)
            excluded |= crashed
            n -= 1
            continue
    kerr = sum(per_file.values())

    jrc = None; jsecs = jrss = 0; jerr = 0
    jlog = os.path.join(a.logs, f'pass-{n}-javac.log')
    jcrash = False   # a .java file left out after kotlinc ran: kotlinc must run again before the pass counts as clean
    while krc == 0:
        files = [f for f in files if f not in excluded]
        jfiles = [os.path.join(src, f) for f in files if f.endswith('.java')]
        with open(os.path.join(work, 'javac.files'), 'w') as fh:
            fh.write('\n'.join(jfiles) + '\n')
        shutil.rmtree(jout); os.makedirs(jout)
        jcmd = ['javac', '-J-Xmx4g', '-d', jout, '-cp', kout + ':' + cp_compile, '--release', '17', '-encoding', 'UTF-8',
                '-proc:none', '-nowarn', '-Xmaxerrs', '100000', '@' + os.path.join(work, 'javac.files')]
        # -XDshould-stop.ifError=FLOW: attribute every class even after errors (javac stops early by default)
        # cwd=work: a crashing javac leaves javac.DATE.args files in its working directory
        jrc, jsecs, jrss = timed(jcmd[:-1] + ['-XDshould-stop.ifError=FLOW', jcmd[-1]], jlog, cwd=work)
        if not (jrc == 4 and 'An exception has occurred in the compiler' in open(jlog, errors='replace').read()):
            break
        # javac crashed: the last "[checking CLASS]" of a -verbose run names the class it was on;
        # exclude its file and run javac again (kotlinc's classes stay; crash retries are not passes)
        vlog = jlog + '.verbose'
        subprocess.call(jcmd[:1] + ['-verbose'] + jcmd[1:], stdout=open(vlog, 'w'), stderr=subprocess.STDOUT, cwd=work)
        checking = [l[10:-2] for l in open(vlog, errors='replace') if l.startswith('[checking ')]
        os.remove(vlog)
        crashed = set()
        if checking:
            parts = checking[-1].split('.')
            for i in range(len(parts), 0, -1):   # a.b.R.anim -> a/b/R/anim.java, a/b/R$anim.java, a/b/R.java ...
                for cand in ('/'.join(parts[:i]) + '.java', '/'.join(parts[:i - 1] + ['$'.join(parts[i - 1:])]) + '.java'):
                    if cand in files:
                        crashed.add(cand)
                if crashed:
                    break
        if not crashed or crash_retries >= a.max_crash_retries:
            break
        crash_retries += 1
        os.replace(jlog, os.path.join(a.logs, f'pass-{n}-crash-{crash_retries}-javac.log'))
        crash_files.extend(sorted(crashed))
        print(f'  pass {n}: javac crashed in {", ".join(sorted(crashed))}: excluded, retrying javac', flush=True)
        excluded |= crashed
        jcrash = True
    if jrc is not None:
        for line in open(jlog, errors='replace'):
            m = J_ERR.match(line.rstrip('\n'))
            if m:
                per_file[os.path.relpath(m.group(1), src)] += 1
                kinds['javac ' + kind_of_java(m.group(3))] += 1
                jerr += 1
        njava = sum(f.endswith('.java') for f in files)

    with open(os.path.join(a.logs, f'pass-{n}-errors.tsv'), 'w') as fh:
        for f, c in sorted(per_file.items(), key=lambda x: (-x[1], x[0])):
            fh.write(f'{c}\t{f}\n')
    with open(os.path.join(a.logs, f'pass-{n}-kinds.tsv'), 'w') as fh:
        for k, c in kinds.most_common():
            fh.write(f'{c}\t{k}\n')
    if errors_first is None and a.errors_by_file:
        with open(a.errors_by_file, 'w') as fh:
            fh.write(f'# errors per file, pass 1 (nothing excluded but {len(crash_files)} files that crash kotlinc): '
                     f'{kerr} kotlinc errors in {len(per_file)} files\n')
            for f in crash_files:
                fh.write(f'crash\t{f}\n')
            for f, c in sorted(per_file.items(), key=lambda x: (-x[1], x[0])):
                fh.write(f'{c}\t{f}\n')
        errors_first = True
    line = (f'pass {n}: {nkt} .kt + {njava} .java compiled ({len(excluded)} excluded); '
            f'kotlinc rc={krc} {kerr} errors in {sum(1 for f in per_file if f.endswith(".kt"))} .kt files '
            f'[{ksecs:.0f}s, peak RSS {krss} MB, {len(noloc)} e: lines without location]; '
            + (f'javac rc={jrc} {jerr} errors [{jsecs:.0f}s, peak RSS {jrss} MB]' if jrc is not None else 'javac not run'))
    print(line, flush=True)
    summary.append(line)
    with open(os.path.join(a.logs, f'pass-{n}-time.txt'), 'w') as fh:
        fh.write(line + '\n')
    if krc == 0 and jrc == 0 and not jcrash:
        break
    new = set(per_file) - excluded
    if not new and not jcrash:
        print('  errors but no file to exclude: stopping (see the logs)'); break
    excluded |= new

if a.write_exclude:
    with open(a.write_exclude, 'w') as fh:
        fh.write('# Source paths left out of compilation: Ant patterns relative to src/main/java, one a line.\n')
        fh.write(f'# Generated by tools/exclude-passes.py: every file with a kotlinc/javac error, {len(summary)} passes.\n')
        fh.write(f'# {len(all_files) - len(excluded)} of {len(all_files)} files compile.\n')
        fh.write(''.join(f + '\n' for f in sorted(excluded)))
with open(os.path.join(a.logs, 'passes-summary.txt'), 'w') as fh:
    fh.write('\n'.join(summary) + f'\ncompiler crash retries: {crash_retries}; files that crashed kotlinc or javac:\n'
             + ''.join(f'  {f}\n' for f in crash_files) + f'excluded {len(excluded)} of {len(all_files)} files\n')
print(f'excluded {len(excluded)} of {len(all_files)} files; {len(all_files) - len(excluded)} compile')
