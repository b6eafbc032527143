package BelteMex;

class ConnectorSupport extends ConnectionSupport {
}
