"""Stand-in for the offerwall server (api.sdk.example / api.sdk-host.example, /api/v1/...): suggestions,
award codes, messages, the user's doing and done suggestions, reports, purchases, consumes and
not-consumed purchases, from tapsell_server.json. Keeps each user (the "user" header) with their
coins, which come only from its awards, their done suggestions, reports and purchases.
Start: python3 stubs/tapsell_server.py [--port 8083]; then -Dtapsell.server=http://127.0.0.1:8083"""
import re
import uuid

from stub_http import Handler, load, serve

DATA = load("tapsell_server.json")
SUGGESTIONS = {s["suggestionId"]: s for s in DATA["suggestions"]}
PRODUCTS = {p["guid"]: p for p in DATA["products"]}
users = {}


class TapsellHandler(Handler):
    def do_GET(self):
        self.answer("GET", *self.params())

    def do_POST(self):
        self.answer("POST", *self.params())

    def answer(self, method, path, params):
        user = users.setdefault(self.headers.get("user", ""),
                                {"coins": 0, "done": [], "codes": [], "reports": [], "purchases": []})
        for pattern, handler in ROUTES:
            found = re.fullmatch(pattern, method + " " + path)
            if found:
                return handler(self, user, params, *found.groups())
        self.send(404, {"message": "no such service"})

    def suggestions(self, user, params):
        awarded = 0
        for done in filter(None, str(params.get("doneSuggestions", "")).split(",")):
            if done in SUGGESTIONS and done not in user["done"]:
                user["done"].append(done)
                awarded += SUGGESTIONS[done]["awardCoin"]
        user["coins"] += awarded
        offered = [s for s in DATA["suggestions"] if s["suggestionId"] not in user["done"]
                   and s["type"] == int(params.get("type", s["type"]))
                   and s["awardCoin"] >= int(params.get("minimumAward", 0))]
        self.send(200, {"suggestions": offered, "availableProducts": DATA["products"],
                        "userTapCoinAmount": user["coins"], "awardedCoinAmount": awarded})

    def award_code(self, user, params, code):
        if code not in DATA["awardCodes"]:
            return self.send(404, {"message": "no such code"})
        amount = 0 if code in user["codes"] else DATA["awardCodes"][code]
        user["codes"].append(code)
        user["coins"] += amount
        self.send(200, {"awardedCoinAmount": amount})

    def messages(self, user, params):
        since = int(params.get("lastCheckDate", 0))
        start, size = int(params.get("startIndex", 0)), int(params.get("totalSize", 10))
        found = [m for m in DATA["messages"] if m["date"] > since]
        self.send(200, {"messages": found[start:start + size],
                        "newCheckDate": max([since] + [m["date"] for m in DATA["messages"]])})

    def history(self, user, params):
        self.send(200, {"suggestionHistory": [{"suggestionId": s, "title": SUGGESTIONS[s]["title"], "done": True}
                                              for s in user["done"]]})

    def report(self, user, params):
        if params.get("suggestionId") not in user["done"]:
            return self.send(404, {"message": "no such suggestion of this user"})
        user["reports"].append(params)
        self.send(200, {})

    def purchase(self, user, params, guid):
        if guid not in PRODUCTS:
            return self.send(404, {"message": "no such product"})
        if user["coins"] < PRODUCTS[guid]["coinPrice"]:
            return self.send(402, {"message": "not enough coins"})
        user["coins"] -= PRODUCTS[guid]["coinPrice"]
        bought = {"sku": PRODUCTS[guid]["sku"], "guid": str(uuid.uuid4()), "consumed": False}
        user["purchases"].append(bought)
        self.send(200, bought["guid"])

    def consume(self, user, params):
        for bought in user["purchases"]:
            if bought["sku"] == params.get("sku") and not bought["consumed"]:
                bought["consumed"] = True
                return self.send(200, {})
        self.send(404, {"message": "no such purchase to consume"})

    def not_consumed(self, user, params):
        self.send(200, {"purchases": [{"sku": b["sku"], "guid": b["guid"]}
                                      for b in user["purchases"] if not b["consumed"]]})


ROUTES = [
    (r"POST /api/v1/suggestions/", TapsellHandler.suggestions),
    (r"POST /api/v1/awardcode/([^/]+)", TapsellHandler.award_code),
    (r"GET /api/v1/messages/", TapsellHandler.messages),
    (r"GET /api/v1/suggestions/history/", TapsellHandler.history),
    (r"POST /api/v1/report/", TapsellHandler.report),
    (r"POST /api/v1/products/([^/]+)/purchase/", TapsellHandler.purchase),
    (r"POST /api/v1/purchases/consume/", TapsellHandler.consume),
    (r"GET /api/v1/purchases/notconsumed/", TapsellHandler.not_consumed),
]

if __name__ == "__main__":
    serve(TapsellHandler, 8083)
