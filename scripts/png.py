# Writes a small solid-colour PNG placeholder: python3 scripts/png.py OUT.png RRGGBB [SIZE]
import struct, sys, zlib
out, rgb = sys.argv[1], bytes.fromhex(sys.argv[2])
size = int(sys.argv[3]) if len(sys.argv) > 3 else 48
raw = b''.join(b'\x00' + rgb * size for _ in range(size))
def chunk(t, d):
    return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
with open(out, 'wb') as f:
    f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))
