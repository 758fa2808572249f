// Stand-in for Apache Cordova's 2.0.0 script (cordova-2.0.0.js): only cordova.exec, which hands
// each plug-in call to the app as a prompt and passes the answer to success or fail.
var cordova = {
    callbackId: 0,
    exec: function (success, fail, service, action, args) {
        var callbackId = service + (++cordova.callbackId);
        var answer = prompt(JSON.stringify(args || []), "gap:" + JSON.stringify([service, action, callbackId, true]));
        var r = answer ? JSON.parse(answer) : { status: "ERROR" };
        if (r.status == "OK") {
            if (success) success(r.message);
        } else if (fail) {
            fail(r.message);
        }
    }
};
