#!/usr/bin/env python3
"""Finds the main sources that do not compile yet and writes them into pom.xml's <excludes>.
Compiles every main source with javac, drops the files that have errors, and repeats until the
rest compiles. Run from the repo root after `mvn -B generate-sources` (for R.java)."""
import os, re, subprocess, sys, tempfile
roots = ['src/main/java', 'stubs/java', 'target/generated-sources/r']
out = tempfile.mkdtemp()
subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-Dmdep.includeScope=compile',
                '-Dmdep.outputFile=' + out + '/cp'], check=True)
cp = open(out + '/cp').read().strip()
files = {}
for r in roots:
    for d, _, fs in os.walk(r):
        for f in fs:
            if f.endswith('.java'):
                p = os.path.join(d, f)
                files[os.path.abspath(p)] = os.path.relpath(p, r)
left_out = set()
while True:
    todo = [f for f in files if f not in left_out]
    with open(out + '/args', 'w') as a:
        a.write('\n'.join(todo))
    res = subprocess.run(['javac', '-d', out, '-cp', cp, '-encoding', 'UTF-8', '-nowarn', '-proc:none',
                          '-Xmaxerrs', '1000000', '-implicit:none', '@' + out + '/args'],
                         capture_output=True, text=True)
    bad = {os.path.abspath(m) for m in re.findall(r'^(/\S+\.java):\d+: error', res.stderr, re.M)}
    if res.returncode == 0 or not bad:
        if res.returncode:
            sys.exit(res.stderr[-3000:])
        break
    left_out |= bad
    print(len(left_out), 'left out', file=sys.stderr)
names = sorted(files[f] for f in left_out if not f.startswith(os.path.abspath('target')))
pom = open('pom.xml').read()
block = ''.join('            <exclude>%s</exclude>\n' % n for n in names)
pom = re.sub(r'(<excludes>\n).*?(\s*</excludes>)', lambda m: m.group(1) + block.rstrip('\n') + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(len(names), 'of', len(files), 'left out')
