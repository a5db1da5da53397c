#!/usr/bin/env python3
"""Bring files into the build, and keep out what still fails.

usage: tools/fixpoint.py WORKTREE [PATTERN ...]
  Removes from WORKTREE/build-excludes.txt every line that contains one of the PATTERNs (substring match,
  e.g. 'unnamed/AdLogger' or 'com/dalritro/pipi/wallpaper/detail/'), then runs `mvn -B -o compile` again and
  again, each time adding back to build-excludes.txt every src/main/java file that has a compile error, until
  the build passes.  Each run starts from `mvn clean`: class files of a file just put out must not stay behind.  Prints what it took back in and what it had to put back out.  Logs: /tmp/fixpoint-logs/<worktree name>/N.log (outside target/, which each run cleans)
  Errors in stubs/ or in resources stop it (fix them, run again).  Comment lines ('#') and blank lines are kept.
"""
import re, subprocess, sys, os
wt = os.path.abspath(sys.argv[1]); pats = sys.argv[2:]
os.chdir(wt)
exf = 'build-excludes.txt'
def read(): return [l for l in open(exf).read().splitlines() if l.strip() and not l.startswith('#')]
lines = open(exf).read().splitlines()  # comment ('#') and blank lines stay where they are; new lines go at the end
def write(ex): open(exf, 'w').write('\n'.join([l for l in lines if l not in tried or l in ex] + sorted(set(ex) - set(lines))) + '\n')
before = read()
tried = [l for l in before if any(p in l for p in pats)] if pats else []
write([l for l in before if l not in tried])
rx = re.compile(r'^\[ERROR\] ' + re.escape(wt) + r'/target/build-src/(\S+?\.(?:kt|java))(?::\[| *: *\()')
putback = set()
for it in range(40):
    r = subprocess.run(['mvn', '-B', '-o', 'clean', 'compile'], capture_output=True, text=True)
    logdir = '/tmp/fixpoint-logs/' + os.path.basename(wt)
    os.makedirs(logdir, exist_ok=True)
    open(f'{logdir}/{it}.log', 'w').write(r.stdout)
    if r.returncode == 0:
        print('BUILD OK after', it + 1, 'runs'); break
    bad = {m.group(1) for l in r.stdout.splitlines() if (m := rx.match(l))}
    if not bad:
        print('build fails, but not in src/main/java: see', f'{logdir}/{it}.log')
        for l in r.stdout.splitlines():
            if l.startswith('[ERROR]'): print(l)
        sys.exit(1)
    putback |= bad
    write(read() + sorted(bad))
    print('run', it + 1, ':', len(bad), 'files with errors put back out', flush=True)
now = set(read())
took = [l for l in tried if l not in now]
print('taken in (%d):' % len(took)); [print('  ' + l) for l in took]
print('kept out after trying (%d):' % len([l for l in tried if l in now])); [print('  ' + l) for l in tried if l in now]
newly = sorted(x for x in putback if x not in before)
if newly:
    print('files that were in the build and had to be put out (%d):' % len(newly)); [print('  ' + l) for l in newly]
