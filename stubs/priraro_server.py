"""Stand-in for the banner-ad server of ir.priraro.sdk (priraro.example/sdk/). /sdk/ad answers an ad request
(adId, stepType, index) with the ad of priraro_server.json at that index of the id's ads of that step type, under a
new impression id; /sdk/impression, /sdk/event and /sdk/click take reports of the
impressions it gave. It records every request; GET /received lists them.
Start: python3 stubs/priraro_server.py [--port 8082]; then -Dpriraro.server=http://127.0.0.1:8082"""
import itertools

from stub_http import Handler, load, serve

ADS = load("priraro_server.json")["ads"]
numbers = itertools.count(1)
impressions = set()
received = []


class AdHandler(Handler):
    def do_GET(self):
        if self.params()[0] == "/received":
            return self.send(200, received)
        self.send(404, {"message": "no such page"})

    def do_POST(self):
        path, params = self.params()
        received.append(dict(params, path=path))
        if path == "/sdk/ad":
            ads = [ad for ad in ADS.get(params.get("adId"), [])
                   if any(step["type"] == params.get("stepType") for step in ad["steps"].values())]
            if not ads:
                return self.send(404, {"message": "no ad for %s" % params.get("adId")})
            index = int(params.get("index") or 0) % len(ads)
            impression = "imp-%d" % next(numbers)
            impressions.add(impression)
            return self.send(200, dict(ads[index], impressionId=impression))
        if path in ("/sdk/impression", "/sdk/event", "/sdk/click"):
            if params.get("impressionId") not in impressions:
                return self.send(400, {"message": "unknown impression"})
            return self.send(200, {"status": "ok"})
        self.send(404, {"message": "no such page"})


if __name__ == "__main__":
    serve(AdHandler, 8082)
