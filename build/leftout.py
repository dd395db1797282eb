#!/usr/bin/env python3
"""Finds the Java files that don't compile yet and writes them into pom.xml's <excludes>.

Run from the project's root: python3 build/leftout.py [build folder, default target]
It compiles every Java file of src/main/java (with stubs/, the generated R classes, the AARs and the
Kotlin classes of the build), drops the files with errors, and repeats until the rest compiles.
A folder whose files all fail is left out as folder/*.java.
"""
import collections, os, re, shutil, subprocess, sys, tempfile

T = sys.argv[1] if len(sys.argv) > 1 else 'target'
subprocess.run("rm -rf %s/classes && mvn -B -q process-sources dependency:build-classpath -Dbuild.dir=%s"
               " -Dmdep.outputFile=%s/cp.txt" % (T, T, T), shell=True, check=True)
cp = open(T + '/cp.txt').read().strip() + ':' + T + '/classes'
src = sorted(subprocess.run("find src/main/java -name '*.java'", shell=True, capture_output=True,
                            text=True).stdout.split())
extra = sorted(subprocess.run("find stubs %s/generated-sources/r -name '*.java'" % T, shell=True,
                              capture_output=True, text=True).stdout.split())
out = tempfile.mkdtemp()
cur = list(src)
while True:
    with open(os.path.join(out, 'files'), 'w') as f:
        f.write('\n'.join(cur + extra))
    r = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '100000', '-proc:none', '-d', out, '-cp', cp,
                        '@' + os.path.join(out, 'files')], capture_output=True, text=True)
    bad = {m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error', r.stderr, re.M)}
    if r.returncode == 0:
        break
    if not bad & set(cur):
        raise SystemExit(r.stderr[:5000])
    cur = [f for f in cur if f not in bad]
shutil.rmtree(out)
ok = set(cur)
bydir = collections.defaultdict(list)
for f in src:
    bydir[os.path.dirname(f)].append(f)
pats = []
for d in sorted(bydir):
    failing = [f for f in bydir[d] if f not in ok]
    rel = lambda p: p[len('src/main/java/'):]
    if failing and len(failing) == len(bydir[d]):
        pats.append(rel(d) + '/*.java')
    else:
        pats += [rel(f) for f in failing]
pom = open('pom.xml').read()
block = '<excludes>\n' + ''.join('            <exclude>%s</exclude>\n' % p for p in pats) + '          </excludes>'
open('pom.xml', 'w').write(re.sub(r'<excludes>.*?</excludes>', block, pom, flags=re.S))
print('%d of %d Java files compile; %d exclude patterns' % (len(ok), len(src), len(pats)))
