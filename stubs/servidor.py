#!/usr/bin/env python3
"""Stand-in for the two servers that the app talks to, on one port of this machine:
- the inventory API behind ApiCall: POST /api/almacenes, /api/productos, /api/inventario (the lots
  of the product whose code or alternate code is "codigo") and /api/existencias (every lot);
- the sync scripts: POST /sync/sync_clasificaciones.php, /sync/sync_existencia.php (the lots of
  CIDPRODUCTO) and /sync/sync_conteo.php, which appends the "rows" it receives to a JSON file
  (conteo_recibido.json beside this file, or FILE) and answers {"request":1,"guardados":n}.
It answers from datos.json beside this file.
Usage: python3 stubs/servidor.py PORT [FILE]
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

AQUI = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(AQUI, "datos.json"), encoding="utf-8") as archivo:
    DATOS = json.load(archivo)
CONTEO = sys.argv[2] if len(sys.argv) > 2 else os.path.join(AQUI, "conteo_recibido.json")
CAMPOS_LOTE = ("CIDPRODUCTO", "CCODIGOPRODUCTO", "LOTE", "CADUCIDAD", "EXI", "CIDCAPA")


def inventario(lotes):
    return {"Registros": len(lotes), "Lotes": [{c: l[c] for c in CAMPOS_LOTE} for l in lotes]}


def lotes_del_codigo(codigo):
    ids = {p["CIDPRODUCTO"] for p in DATOS["productos"]
           if codigo in (p["CCODIGOPRODUCTO"], p["CCODALTERN"])}
    return [l for l in DATOS["lotes"] if l["CIDPRODUCTO"] in ids]


def sync_existencia(cidproducto):
    return [{"CNUMEROLOTE": l["LOTE"], "CFECHACADUCIDAD": l["CADUCIDAD"],
             "CIDALMACEN": l["CIDALMACEN"], "CIDCAPA": l["CIDCAPA"]}
            for l in DATOS["lotes"] if l["CIDPRODUCTO"] == cidproducto]


def sync_conteo(filas):
    guardadas = []
    if os.path.exists(CONTEO):
        with open(CONTEO, encoding="utf-8") as archivo:
            guardadas = json.load(archivo)
    with open(CONTEO, "w", encoding="utf-8") as archivo:
        json.dump(guardadas + filas, archivo, ensure_ascii=False, indent=1)
    return {"request": 1, "guardados": len(filas)}


RUTAS = {
    "/api/almacenes": lambda p: DATOS["almacenes"],
    "/api/productos": lambda p: DATOS["productos"],
    "/api/inventario": lambda p: inventario(lotes_del_codigo(p.get("codigo"))),
    "/api/existencias": lambda p: inventario(DATOS["lotes"]),
    "/sync/sync_clasificaciones.php": lambda p: DATOS["clasificaciones"],
    "/sync/sync_existencia.php": lambda p: sync_existencia(p.get("CIDPRODUCTO")),
    "/sync/sync_conteo.php": lambda p: sync_conteo(p.get("rows", [])),
}


class Peticion(BaseHTTPRequestHandler):
    def do_POST(self):
        ruta = RUTAS.get(self.path)
        if ruta is None:
            self.send_error(404)
            return
        largo = int(self.headers.get("Content-Length", 0))
        cuerpo = json.dumps(ruta(json.loads(self.rfile.read(largo) or b"{}"))).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(cuerpo)))
        self.end_headers()
        self.wfile.write(cuerpo)


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Peticion).serve_forever()
