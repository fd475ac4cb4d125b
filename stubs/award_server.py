# Stand-in for the game's server: answers GET /10021/SendAdvertisingAward and checks its sign.
import hashlib, http.server, json, os, urllib.parse

CONFIG = os.path.join(os.path.dirname(__file__), "..", "src", "main", "assets", "sdk_config.properties")
conf = dict(line.strip().split("=", 1) for line in open(CONFIG) if "=" in line)


def md5(text):
    return hashlib.md5(text.encode("utf-8")).hexdigest()


class Handler(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        url = urllib.parse.urlsplit(self.path)
        q = dict(urllib.parse.parse_qsl(url.query))
        print("[server] GET", url.path, q, flush=True)
        if url.path != "/10021/SendAdvertisingAward":
            return self.send_error(404)
        inner = md5(conf["AppID"] + "".join(q.get(k, "") for k in ("user_name", "server_id", "role_id", "placement_id")))
        ok = q.get("sign") == md5(inner + q.get("time", "") + conf["AppKey"])
        body = json.dumps({"code": 0 if ok else 1, "msg": "sign matched" if ok else "sign mismatch"}).encode()
        self.send_response(200)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


port = urllib.parse.urlsplit(conf["SdkURL"]).port
print("[server] listening on", port, flush=True)
http.server.HTTPServer(("localhost", port), Handler).serve_forever()
