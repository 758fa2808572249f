// Placeholder: Apache Cordova's 2.0.0 script (cordova-2.0.0.js) belongs here.
