package miot.aidl;

interface IMiotMonitorService {
}
