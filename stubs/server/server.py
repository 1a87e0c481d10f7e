# Replacement for the app's tourism server and complaint server, which can't be had here: answers the app's HTTP requests from data.json.
"""Tourism and complaint server replacement for the Yingkou app.

Run: python3 stubs/server/server.py [port]   (default 18089, listens on 127.0.0.1 only)

The app reaches it as an HTTP proxy (http.proxyHost/http.proxyPort), so request lines carry
full URLs; requests are dispatched by path and the "method" parameter, whatever the host:
  /app/rest            tourism methods (resourceList, resourceDetail, praise, articleList, ...)
  /ykts/rest/<kind>    complaint objects (guide, hotel, leaderGuide, travel, service) by region
  /ykts/rest/complaint complaint.add (POST)
  any other path       one placeholder PNG image
Praise counts, emergency reports and complaints are kept in memory only.
"""
import json
import os
import struct
import sys
import threading
import time
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)

PAGE_SIZE = 10
LIST_KEYS = ("id", "type", "name", "region", "level", "address", "x", "y", "phone", "price",
             "opentime", "resourcelevelName", "logosmall", "address720")
KINDS = ("guide", "hotel", "leaderGuide", "travel", "service")

lock = threading.Lock()
praises = {}      # (type, id) -> praise count
emergencies = []  # emergency reports received
complaints = []   # complaints received


def make_png(width=16, height=16, rgb=(76, 175, 80)):
    """A small solid-colour PNG (8-bit RGB)."""
    def chunk(tag, data):
        return struct.pack(">I", len(data)) + tag + data + struct.pack(">I", zlib.crc32(tag + data) & 0xFFFFFFFF)
    raw = b"".join(b"\x00" + bytes(rgb) * width for _ in range(height))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


PNG = make_png()


def form(text):
    """URL-encoded text (UTF-8) -> dict of first values."""
    return {k: v[0] for k, v in parse_qs(text, keep_blank_values=True, encoding="utf-8").items()}


def pick(row, keys):
    return {k: row[k] for k in keys if k in row}


def paged(rows, p):
    """One page of rows (10 a page, page from 1) and the total."""
    try:
        page = max(1, int(p.get("page") or 1))
    except ValueError:
        page = 1
    return {"rows": rows[(page - 1) * PAGE_SIZE:page * PAGE_SIZE], "total": len(rows)}


def by_id(rows, rid):
    return next((r for r in rows if str(r["id"]) == rid), None)


def praise_target(kind, rid):
    """The row a praise is for: goods, foods or a resource of that type."""
    if kind == "goodList":
        return by_id(DATA["goods"], rid)
    if kind == "foodList":
        return by_id(DATA["foods"], rid)
    return by_id([r for r in DATA["resources"] if r["type"] == kind], rid)


def tourism(p):
    """Tourism server methods: (status, reply)."""
    m = p.get("method", "")
    rid = p.get("id", "")
    if m == "resourceList":
        levels = [s.strip() for s in p.get("level", "").split(",") if s.strip()]
        region, name = p.get("region", ""), p.get("name", "")
        rows = [pick(r, LIST_KEYS) for r in DATA["resources"]
                if r["type"] == p.get("type") and (not levels or r.get("level") in levels)
                and (not region or r["region"] == region) and name in r["name"]]
        return 200, paged(rows, p)
    if m == "resourceDetail":
        row = by_id([r for r in DATA["resources"] if r["type"] == p.get("type")], rid)
        return 200, row if row else {"msg": "未找到该资源"}
    if m == "praise":
        kind = p.get("type", "")
        if not praise_target(kind, rid):
            return 200, {}
        with lock:
            praises[(kind, rid)] = praises.get((kind, rid), 0) + 1
            count = praises[(kind, rid)]
        return 200, {"id": rid, "type": kind, "praise": count}
    if m == "guideList":
        rows = [r for r in DATA["guides"] if p.get("name", "") in r["name"]]
        return 200, paged(rows, p)
    if m == "list720":
        rows = [r for r in DATA["list720"] if p.get("name", "") in r["name"]]
        return 200, paged(rows, p)
    if m in ("goodList", "foodList"):
        rows = [pick(r, ("id", "name", "logo", "price", "summary")) for r in DATA["goods" if m == "goodList" else "foods"]]
        return 200, paged(rows, p)
    if m in ("goodDetail", "foodDetail"):
        row = by_id(DATA["goods" if m == "goodDetail" else "foods"], rid)
        return 200, pick(row, ("id", "name", "content")) if row else {}
    if m == "articleList":
        channel, title = p.get("channel", ""), p.get("title", "")
        rows = [pick(r, ("id", "title", "addtime", "views", "image")) for r in DATA["news"]
                if r["channel"] == channel and title in r["title"]]
        return 200, paged(rows, p)
    if m == "articleDetail":
        row = by_id(DATA["news"], rid)
        return 200, pick(row, ("id", "title", "addtime", "views", "content")) if row else {}
    if m == "getChannelBycode":
        code = p.get("channel", "")
        row = DATA["channels"].get(code)
        return 200, dict(channel=code, **row) if row else {}
    if m == "helpphone":
        return 200, {"rows": DATA["helpphone"], "total": len(DATA["helpphone"])}
    if m == "aqi":
        return 200, DATA["aqi"]
    if m == "weather":
        return 200, {"rows": DATA["weather"], "total": len(DATA["weather"])}
    if m == "emergency":
        phone = p.get("phone", "").strip()
        if not (len(phone) == 11 and phone.isdigit() and phone.startswith("1")):
            return 200, {"code": 1, "msg": "请提供11位有效手机号"}
        with lock:
            emergencies.append({"phone": phone, "latlng": p.get("latlng", ""), "time": int(time.time() * 1000)})
        return 200, {"code": 0, "msg": "报警信息已发送"}
    return 404, {}


def complaint(kind, p):
    """Complaint server methods: (status, reply)."""
    m = p.get("method", "")
    if kind in KINDS and m == kind + ".list":
        region = p.get("region", "")
        rows = [r for r in DATA["complaint"][kind] if not region or r["region"] == region]
        return 200, {"rows": rows, "total": len(rows)}
    if kind == "complaint" and m == "complaint.add":
        try:
            items = json.loads(p.get("data", ""))
        except ValueError:
            items = None
        if not isinstance(items, list) or not items or not all(isinstance(i, dict) for i in items):
            return 200, {"code": 1, "msg": "投诉数据格式不正确"}
        with lock:
            complaints.extend(items)
        return 200, {"code": 0, "msg": "投诉已提交"}
    return 404, {}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def do_GET(self):
        self.answer({})

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        self.answer(form(self.rfile.read(length).decode("utf-8", "replace")))

    def answer(self, body):
        url = urlsplit(self.path)
        p = form(url.query)
        p.update(body)
        path = url.path.rstrip("/")
        if path == "/app/rest":
            status, reply = tourism(p)
        elif path.startswith("/ykts/rest/"):
            status, reply = complaint(path[len("/ykts/rest/"):], p)
        else:
            return self.send(200, "image/png", PNG)
        self.send(status, "application/json; charset=utf-8", json.dumps(reply, ensure_ascii=False).encode("utf-8"))

    def send(self, status, ctype, payload):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18089
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("server replacement listening on 127.0.0.1:%d" % port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    server.server_close()


if __name__ == "__main__":
    main()
